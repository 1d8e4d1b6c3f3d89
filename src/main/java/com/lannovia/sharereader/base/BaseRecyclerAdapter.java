package com.lannovia.sharereader.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base of the app's RecyclerView adapters. It holds the data list the subclass was built on
 * (the caller keeps changing that same list in place and calls notifyDataSetChanged), counts its
 * rows, and reports a tap on a row's item view to an optional OnItemClickListener together with
 * that row's element. Subclasses create their holders and bind them in onBindMyViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; this class only reads it and never changes it.
     */
    private List<T> mDatas;
    /**
     * May be null, and then this class gives rows no click listener.
     */
    private OnItemClickListener<T> mListener;

    public BaseRecyclerAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * Takes effect for rows bound after the call; rows already on screen keep the listener they
     * were given.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The bind-time position is used, as in the subclasses: inside an XRecyclerView the holder's
        // own adapter position also counts the refresh header, so it would not index the data.
        // A subclass that sets its own click listener on the item view replaces this one in
        // onBindMyViewHolder, which runs afterwards.
        if (mListener != null) {
            // A new listener is set on every bind and captures this bind's position. The element
            // is looked up only at tap time, so an element replaced in place since binding is the
            // one delivered.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position, mDatas.get(position));
                }
            });
        }
        onBindMyViewHolder(holder, position);
    }

    /**
     * Fills the row at position with its element of the data list.
     */
    protected abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Receives a tapped row: the clicked item view, its adapter position and its element.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }
}

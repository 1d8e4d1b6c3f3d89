/*
 * Lists category names in a RecyclerView and marks one row as selected: the row at selectedPos
 * gets dark gray text and every other row gets lighter gray. Callers move the highlight through
 * resetPos, which redraws all rows so the old highlight is cleared.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BookCat;

import java.util.List;

public class BookCatAdapter extends BaseRecyclerAdapter<BookCat> {

    private List<BookCat> mList;
    /**
     * Index of the highlighted row. It starts at 0, so the first category shows as selected before
     * any resetPos call. A value outside the list leaves every row gray.
     */
    private int selectedPos = 0;

    public BookCatAdapter(List<BookCat> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatViewHolder catHolder = (CatViewHolder) holder;
        catHolder.tv_catname.setText(mList.get(position).getCatname());
        if (position == selectedPos) {
            catHolder.tv_catname.setTextColor(Color.parseColor("#333333"));
        } else {
            catHolder.tv_catname.setTextColor(Color.parseColor("#8e8e8e"));
        }
    }

    public void resetPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // A full refresh is used because both the old and the new selected rows must be rebound.
        // For example, moving from 2 to 5 turns row 2 gray and row 5 dark.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_bookcat, null);
        return new CatViewHolder(view);
    }

    class CatViewHolder extends RecyclerView.ViewHolder {
        TextView tv_catname;

        public CatViewHolder(View itemView) {
            super(itemView);
            tv_catname = (TextView) itemView.findViewById(R.id.tv_catname);
        }
    }
}

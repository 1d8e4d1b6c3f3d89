/*
 * Adapter for the vertical benefit list used by NotVipActivity and by the next-level list in
 * MyVipActivity. Each row shows only a VipInfo's title and description, with no image. It reads
 * rows by position from the list its caller passes in, so callers refill that same list and then
 * notify the adapter.
 */
package com.lannovia.sharereader.UI.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.VipInfo;

import java.util.List;

public class NotVipAdapter extends BaseRecyclerAdapter<VipInfo> {

    /**
     * The same list object given to the base adapter, so it must not be swapped for another list.
     */
    private List<VipInfo> mList;

    public NotVipAdapter(List<VipInfo> mList) {
        super(mList);
        this.mList = mList;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VipViewHolder.
        VipViewHolder mViewHolder = (VipViewHolder) holder;
        VipInfo info = mList.get(position);

        mViewHolder.tv_privilege_name.setText(info.getTitle());
        mViewHolder.tv_privilege_desc.setText(info.getDescription());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_notvip, null);
        return new VipViewHolder(view);
    }

    class VipViewHolder extends RecyclerView.ViewHolder{

        TextView tv_privilege_name;
        TextView tv_privilege_desc;

        public VipViewHolder(View itemView) {
            super(itemView);

            tv_privilege_name = (TextView) itemView.findViewById(R.id.tv_privilege_name);
            tv_privilege_desc = (TextView) itemView.findViewById(R.id.tv_privilege_desc);
        }
    }
}

/*
 * Adapter for the horizontal level-card list in MyVipActivity. Each row shows a VipInfo's
 * thumbnail, loaded from its URL through ImageManager, along with its title and description. It
 * keeps the very list its caller passes in, so rows follow that list's contents whenever the
 * caller notifies a change.
 */
package com.lannovia.sharereader.UI.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.VipInfo;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class MyVipAdapter extends BaseRecyclerAdapter<VipInfo> {

    /**
     * The same list object given to the base adapter; binding reads from it by position, so
     * callers refill it rather than replace it.
     */
    private List<VipInfo> mList;

    public MyVipAdapter(List<VipInfo> mList) {
        super(mList);
        this.mList = mList;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VipViewHolder.
        VipViewHolder vipViewHolder = (VipViewHolder) holder;
        VipInfo info = mList.get(position);
        ImageManager.loadUrlImage3(vipViewHolder.iv_level_img, info.getThumb());
        vipViewHolder.tv_level_name.setText(info.getTitle());
        vipViewHolder.tv_level_desc.setText(info.getDescription());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_vip, null);
        return new VipViewHolder(view);
    }

    /**
     * Finds the three row views once per inflated row so binding does not look them up again.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_level_img;
        TextView tv_level_name;
        TextView tv_level_desc;

        public VipViewHolder(View itemView) {
            super(itemView);

            iv_level_img = (ImageView) itemView.findViewById(R.id.iv_level_img);
            tv_level_name = (TextView) itemView.findViewById(R.id.tv_level_name);
            tv_level_desc = (TextView) itemView.findViewById(R.id.tv_level_desc);
        }
    }
}

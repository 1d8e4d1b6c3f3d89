/*
 * Lists borrowing users as a circular avatar and a nickname per row. Rows are filled straight from
 * the list passed to the constructor, and ImageManager.loadCircleImage loads the avatars.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BorrowUser;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class BorrowUserAdapter extends BaseRecyclerAdapter<BorrowUser.Info> {

    public BorrowUserAdapter(List<BorrowUser.Info> list) {
        super(list);
        // The field holds the same list object the caller passed in, so binds read it directly and
        // changes to it show up on the next bind.
        this.mList = list;
    }

    private List<BorrowUser.Info> mList;

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        ImageManager.loadCircleImage(userViewHolder.iv_user_header, mList.get(position).getHeader());
        userViewHolder.tv_user_name.setText(mList.get(position).getNickname());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates one layout; viewType is not consulted.
        View view = View.inflate(parent.getContext(), R.layout.adapter_borrowuser, null);
        return new UserViewHolder(view);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_user_header;
        TextView tv_user_name;

        public UserViewHolder(View itemView) {
            super(itemView);
            iv_user_header = (ImageView) itemView.findViewById(R.id.iv_user_header);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        }
    }
}

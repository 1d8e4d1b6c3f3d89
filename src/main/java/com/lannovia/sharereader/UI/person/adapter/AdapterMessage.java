/*
 * Shows a list of messages in rows that slide open to reveal a delete button. Unread entries get a
 * marker and darker text, and row taps and delete taps go to a listener set with
 * setIonSlidingViewClickListener. Each row's SlidingButtonView reports back to this adapter. mMenu
 * holds the row that last reported itself open, and a touch on a different row closes that one
 * first.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.MessageListBean;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class AdapterMessage extends BaseRecyclerAdapter implements SlidingButtonView.IonSlidingButtonListener {

    Context context;
    /**
     * The list passed to the constructor, read by position when binding.
     */
    List<MessageListBean.ListBean> listBeen;
    /**
     * Row taps and delete taps call this with no null check, so setIonSlidingViewClickListener
     * must run before the user can tap.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    //用于记录用户滑动的view
    private SlidingButtonView mMenu = null;



    /**
     * Takes a raw List, so its elements are cast to MessageListBean.ListBean only when they are
     * read during binding.
     */
    public AdapterMessage(Context context, List listBeen) {
        super(listBeen);
        this.context = context;
        this.listBeen = listBeen;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // 设置内容布局的宽为屏幕宽度
        viewHolder.layout.getLayoutParams().width = Utils.getScreenWidth(context);
        final MessageListBean.ListBean listBean = listBeen.get(position);
        viewHolder.titleTv.setText(listBean.getTitle());
        viewHolder.timeTv.setText(listBean.getCreate_time());
        // Only status "0" counts as unread: it shows the marker and uses darker text. Any other
        // value, null included, hides the marker and greys both texts with #8e8e8e.
        if ("0".equals(listBean.getStatus())) {
            viewHolder.noReadImg.setVisibility(View.VISIBLE);
            viewHolder.titleTv.setTextColor(Color.parseColor("#333333"));
            viewHolder.timeTv.setTextColor(Color.parseColor("#696969"));
        }else {
            viewHolder.noReadImg.setVisibility(View.GONE);
            viewHolder.titleTv.setTextColor(Color.parseColor("#8e8e8e"));
            viewHolder.timeTv.setTextColor(Color.parseColor("#8e8e8e"));
        }
        viewHolder.layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured when the row was bound, not looked up again
                // at the time of the click.
                mIDeleteBtnClickListener.onItemClick(v,position);
            }
        });
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIDeleteBtnClickListener.onDeleteBtnCilck(v,position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so layout parameters from the XML root are not applied by
        // the inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_layout,null);
        return new MessageViewHolder(view);
    }

    /**
     * The inflated root view must be a SlidingButtonView, because the constructor casts itemView
     * to that type.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView noReadImg;
        TextView titleTv;
        TextView timeTv;
        ImageButton deleteBtn;
        public MessageViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.adapter_message_layout);
            noReadImg = itemView.findViewById(R.id.adapter_message_noread_img);
            titleTv = itemView.findViewById(R.id.adapter_message_title_tv);
            timeTv = itemView.findViewById(R.id.adapter_message_time_tv);
            deleteBtn = itemView.findViewById(R.id.tv_delete);

            ((SlidingButtonView) itemView).setSlidingButtonListener(AdapterMessage.this);
        }
    }

    public void setIonSlidingViewClickListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        this.mIDeleteBtnClickListener = iDeleteBtnClickListener;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that has just opened, so that a later touch on another row can close it.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // If a row is open and the touched row is a different one, the open row is closed. A touch
        // on the open row itself leaves it as it is.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {//如果当前已经有拉开的条目，先关掉它
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Calls mMenu without a null check, so it needs a menu to be open; onDownOrMove checks
        // menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Returns a boxed Boolean that is true exactly when mMenu is non-null.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }





}

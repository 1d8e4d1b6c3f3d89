/*
 * Lists the user's collected books in rows that slide open to reveal a delete button. Each row
 * shows cover, catalog name, author, description, read count and stock. The adapter is also the
 * view for its own ThinkPresenter. A tap on the reserve button sends thinkBook with the row's
 * position. When addSuccess comes back with that position, the entry's is_think becomes "0" and
 * the list is redrawn, which hides the button. Row taps and delete taps go to the listener, and
 * mMenu closes the open row when another one is touched.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyCollectionBookBean;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.view.ThinkView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class AdapterMyCollectionBook extends BaseRecyclerAdapter implements SlidingButtonView.IonSlidingButtonListener, ThinkView {

    Context context;
    /**
     * The constructor's list, read by position when binding and updated in place by addSuccess.
     */
    List<MyCollectionBookBean.ListBean> listBeen;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    //用于记录用户滑动的view
    private SlidingButtonView mMenu = null;
    /**
     * Created in the constructor with this adapter as its view, so presenter results come back
     * through addSuccess or addError.
     */
    private ThinkPresenter thinkPresenter;


    public AdapterMyCollectionBook(Context context, List listBeen) {
        super(listBeen);
        this.context = context;
        this.listBeen = listBeen;
        thinkPresenter = new ThinkPresenter(this);
    }


    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CollectioinBookViewHolder viewHolder = (CollectioinBookViewHolder) holder;
        // The content layout is set to screen width so that it fills the row beside the delete
        // button.
        final MyCollectionBookBean.ListBean listBean = listBeen.get(position);
        // 设置内容布局的宽为屏幕宽度
        viewHolder.layout.getLayoutParams().width = Utils.getScreenWidth(context);
        viewHolder.bookStoreTv.setText(listBean.getBrowser());

        ImageManager.loadUrlImage3(viewHolder.headerImg, listBean.getThumb());
        viewHolder.statusTv.setText(listBean.getCatname());
        viewHolder.titleTv.setText(listBean.getTitle());
        // Prefixes the author with "作者 ", so an author "Lu Xun" shows as "作者 Lu Xun".
        viewHolder.authorTv.setText("作者 " + listBean.getAuthor());
        viewHolder.contentTv.setText(listBean.getDescription());
        // Wraps the borrow count in a sentence: a count of 12 reads "已有 12 人看过".
        viewHolder.lookNumTv.setText("已有 " + listBean.getBorrow_count() + " 人看过");
        // An inventory of "0" shows the restocking label; any other value is shown after "库存 ",
        // for example "库存 3".
        if ("0".equals(listBean.getInventory())) {
            viewHolder.leftNumTv.setText("补货中");
        } else {
            viewHolder.leftNumTv.setText("库存 " + listBean.getInventory());
        }
        // The reserve button appears only when is_think is "1". Every other value hides it, so a
        // value updated in place takes effect on the next bind.
        if ("1".equals(listBean.getIs_think())) {
            viewHolder.reserveBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.reserveBtn.setVisibility(View.GONE);
        }
        viewHolder.reserveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type "1", the entry's bid and book, the shared MyApplication.token and
                // the bound position. The presenter hands that position back to addSuccess.
                thinkPresenter.thinkBook("1", listBean.getBid(), listBean.getBook(), MyApplication.token, position);
            }
        });
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both taps use the position captured at bind time and require the listener to
                // have been set first.
                mIDeleteBtnClickListener.onItemClick(v, position);
            }
        });
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent; the root view must be a SlidingButtonView for the holder's
        // cast.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mycollection_book, null);
        return new CollectioinBookViewHolder(view);
    }

    public class CollectioinBookViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView bookStoreTv;
        ImageView headerImg;
        TextView leftNumTv;
        TextView statusTv;
        TextView titleTv;
        TextView authorTv;
        TextView contentTv;
        TextView lookNumTv;
        Button reserveBtn;
        ImageButton deleteBtn;

        public CollectioinBookViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.adapter_mycollectionbook_layout);
            bookStoreTv = itemView.findViewById(R.id.adapter_wantread_bookstore_tv);
            headerImg = itemView.findViewById(R.id.adapter_wantread_header_img);
            leftNumTv = itemView.findViewById(R.id.adapter_wantread_leftnum_tv);
            statusTv = itemView.findViewById(R.id.adapter_wantread_status_tv);
            titleTv = itemView.findViewById(R.id.adapter_wantread_title_tv);
            authorTv = itemView.findViewById(R.id.adapter_wantread_author_tv);
            contentTv = itemView.findViewById(R.id.adapter_wantread_content_tv);
            lookNumTv = itemView.findViewById(R.id.adapter_wantread_looknum_tv);
            reserveBtn = itemView.findViewById(R.id.adapter_mycollectionbook_reserve);
            deleteBtn = itemView.findViewById(R.id.tv_delete);

            ((SlidingButtonView) itemView).setSlidingButtonListener(AdapterMyCollectionBook.this);
        }
    }

    /**
     * position is the one captured when the reserve button was bound. Setting is_think to "0" and
     * refreshing the whole list hides that row's reserve button.
     */
    @Override
    public void addSuccess(int position) {
        listBeen.get(position).setIs_think("0");
        notifyDataSetChanged();
    }

    /**
     * Leaves the entry and the list unchanged, so the reserve button stays visible.
     */
    @Override
    public void addError() {

    }

    public void setIonSlidingViewClickListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        this.mIDeleteBtnClickListener = iDeleteBtnClickListener;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Remembers the row that has just opened.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Closes the open row only when the touch lands on a different row.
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
        // Needs an open menu, because mMenu is dereferenced directly; onDownOrMove checks first.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True exactly when a row is recorded as open.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }
}

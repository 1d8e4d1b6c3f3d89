/*
 * Lists collected book stores in rows that slide open to reveal a delete button. Each row shows
 * the first image, distance, book count, user count and nickname. Row taps and delete taps go to
 * the listener set with setIonSlidingViewClickListener. Each row's SlidingButtonView reports its
 * opening here, and touching a different row closes the one recorded in mMenu.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.MyCollectionStoreBean;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class AdapterMyCollectionStore extends BaseRecyclerAdapter implements SlidingButtonView.IonSlidingButtonListener {

    private Context context;
    /**
     * The constructor's list, read by position when binding.
     */
    private List<MyCollectionStoreBean.ListBean> mList;
    /**
     * Called directly on taps, so it must be set before rows can be clicked.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    //用于记录用户滑动的view
    private SlidingButtonView mMenu = null;

    public AdapterMyCollectionStore(Context context, List mList) {
        super(mList);
        this.context = context;
        this.mList = mList;
    }


    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookCityViewHolder viewholder = (BookCityViewHolder) holder;
        // 设置内容布局的宽为屏幕宽度
        viewholder.layout.getLayoutParams().width = Utils.getScreenWidth(context);
        MyCollectionStoreBean.ListBean listBean = mList.get(position);
        // Only the first image is shown, so getImgs must hold at least one element.
        ImageManager.loadUrlImage1(viewholder.iv_bookcity, listBean.getImgs().get(0));
        // The distance text is shown exactly as supplied, with no unit or formatting added.
        viewholder.tv_kilometers.setText(listBean.getKilometers());
        // Appends a counting suffix: 12 books shows as "12本" and 5 users as "5人".
        viewholder.tv_booknum.setText(listBean.getBooks() + "本");
        viewholder.tv_personnum.setText(listBean.getUsers() + "人");
        viewholder.tv_address.setText(listBean.getNickname());
        viewholder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                mIDeleteBtnClickListener.onItemClick(v, position);
            }
        });
        viewholder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent; the root view must be a SlidingButtonView for the holder's
        // cast.
        View view = View.inflate(parent.getContext(), R.layout.adapter_mycollection_store, null);
        return new BookCityViewHolder(view);
    }

    /**
     * Not public, unlike the holders in the other adapters.
     */
    class BookCityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView iv_bookcity;
        TextView tv_kilometers;
        TextView tv_booknum;
        TextView tv_personnum;
        TextView tv_address;
        ImageButton deleteBtn;

        public BookCityViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.adapter_mycollectionstore_layout);
            iv_bookcity = (ImageView) itemView.findViewById(R.id.iv_bookcity);
            tv_kilometers = (TextView) itemView.findViewById(R.id.tv_kilometers);
            tv_booknum = (TextView) itemView.findViewById(R.id.tv_booknum);
            tv_personnum = (TextView) itemView.findViewById(R.id.tv_personnum);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.tv_delete);

            ((SlidingButtonView) itemView).setSlidingButtonListener(AdapterMyCollectionStore.this);
        }
    }


    public void setIonSlidingViewClickListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        this.mIDeleteBtnClickListener = iDeleteBtnClickListener;
    }


    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that has just opened.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on another row first closes the open one; touching the open row leaves it open.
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
        // mMenu must be non-null here; onDownOrMove checks this before calling.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True exactly when mMenu is set.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }
}

/*
 * Binds a list of want-read book entries to recycler rows and forwards row button taps to a
 * callback. Each row shows the bookstore name, cover image, category, title, author, description,
 * borrow count and stock, read from the list given to the constructor by adapter position. A stock
 * of "0" greys out and disables the borrow button. Borrow and delete taps are passed to the
 * callback set through setReadBookInterface by row position, so the callback must be registered
 * before any button is tapped.
 */
package com.lannovia.sharereader.UI.person.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.WantReadBean;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class AdapterWantRead  extends BaseRecyclerAdapter {

    /**
     * The list given to the constructor; rows read their data from it by adapter position.
     */
    List<WantReadBean.ListBean> listBeen;
    wantReadBookInterface readBookInterface;

    /**
     * The raw List is accepted unchecked, so its elements must be WantReadBean.ListBean or the
     * lookup in onBindMyViewHolder throws ClassCastException.
     */
    public AdapterWantRead(List list) {
        super(list);
        listBeen = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder in this class creates only WantReadViewHolder instances.
        WantReadViewHolder viewHolder = (WantReadViewHolder)holder;

        WantReadBean.ListBean bookStoreBean = listBeen.get(position);

        viewHolder.bookStoreTv.setText(bookStoreBean.getBrowser_name());
        ImageManager.loadUrlImage3(viewHolder.headerImg,bookStoreBean.getThumb());
        viewHolder.statusTv.setText(bookStoreBean.getCatname());
        viewHolder.titleTv.setText(bookStoreBean.getTitle());
        viewHolder.authorTv.setText("作者 " + bookStoreBean.getAuthor());
        viewHolder.contentTv.setText(bookStoreBean.getDescription());
        viewHolder.lookNumTv.setText("已有 "+bookStoreBean.getBorrow_count()+" 人看过");

        //库存
        if ("0".equals(bookStoreBean.getInventory())){

            // Stock is compared as the string "0"; any other value, such as null or "00", takes
            // the in-stock branch and is shown after the "库存 " prefix.
            viewHolder.leftNumTv.setText("补货中");
            viewHolder.borrowBtn.setEnabled(false);
            viewHolder.borrowBtn.setTextColor(Color.parseColor("#adadad"));
            viewHolder.borrowBtn.setBackgroundResource(R.drawable.shape_180_side_d2);
        }else{
            // Both branches set enabled state, text colour and background, because holders are
            // recycled and a row bound while out of stock would otherwise keep its disabled look.
            viewHolder.leftNumTv.setText("库存 " + bookStoreBean.getInventory());
            viewHolder.borrowBtn.setEnabled(true);
            viewHolder.borrowBtn.setTextColor(Color.parseColor("#666666"));
            viewHolder.borrowBtn.setBackgroundResource(R.drawable.shape_180_side_8e);
        }

        //申请借阅
        viewHolder.borrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is handed to the callback, which resolves it
                // against its own copy of the list.
                readBookInterface.borrowBook(position);
            }
        });

        //删除
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readBookInterface.deleteBook(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_want_read,null);
        WantReadViewHolder bookViewHolder = new WantReadViewHolder(v);
        return bookViewHolder;
    }


    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public class WantReadViewHolder extends RecyclerView.ViewHolder {

        TextView bookStoreTv,leftNumTv,statusTv,titleTv,authorTv,contentTv,lookNumTv;
        ImageView headerImg;
        Button borrowBtn,deleteBtn;
        public WantReadViewHolder(View itemView) {

            super(itemView);
            bookStoreTv = (TextView)itemView.findViewById(R.id.adapter_wantread_bookstore_tv);
            headerImg =(ImageView) itemView.findViewById(R.id.adapter_wantread_header_img);
            leftNumTv = (TextView)itemView.findViewById(R.id.adapter_wantread_leftnum_tv);
            statusTv = (TextView)itemView.findViewById(R.id.adapter_wantread_status_tv);
            titleTv = (TextView)itemView.findViewById(R.id.adapter_wantread_title_tv);
            authorTv = (TextView)itemView.findViewById(R.id.adapter_wantread_author_tv);
            contentTv = (TextView)itemView.findViewById(R.id.adapter_wantread_content_tv);
            lookNumTv = (TextView)itemView.findViewById(R.id.adapter_wantread_looknum_tv);
            borrowBtn = (Button)itemView.findViewById(R.id.adapter_wantread_borrow_btn);
            deleteBtn = (Button)itemView.findViewById(R.id.adapter_wantread_delete_btn);

        }
    }

    /**
     * Callback for the two row buttons; position is the row's index in the adapter's list.
     */
    public interface wantReadBookInterface{
        void borrowBook(int position);
        void deleteBook(int position);
    }

    /**
     * Replaces any earlier callback; both button listeners read this field when tapped.
     */
    public void setReadBookInterface(wantReadBookInterface readBookInterface){
        this.readBookInterface = readBookInterface;
    }


}

/*
 * Renders search results as book rows with their own adapter_booklist2 layout, adding the holding
 * store's name and distance to the fields BookListAdapter shows. When a book's inventory is "0",
 * the is_think flag decides between a 我要预订 (reserve) button and a 已预订 (reserved) label. The button
 * passes the row index to the registered OnIThinkBtnClickListener. For any other inventory value,
 * both the state label and the button are hidden. The OnIThinkBtnClickListener declared here is
 * also the type BookListAdapter accepts.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.SearchBookInfo;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class SearchBookListAdapter extends BaseRecyclerAdapter<SearchBookInfo.ListBean> {

    private List<SearchBookInfo.ListBean> mList;
    /**
     * Optional; reserve taps are ignored until setOnIThinkBtnClickListener supplies one.
     */
    private OnIThinkBtnClickListener onIThinkBtnClickListener;

    public SearchBookListAdapter(List<SearchBookInfo.ListBean> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchBookInfo.ListBean bookInfo = mList.get(position);
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        ImageManager.loadUrlImage3(bookViewHolder.iv_book_img, bookInfo.getThumb());
        bookViewHolder.tv_book_cat.setText(bookInfo.getCatname());
        bookViewHolder.tv_book_name.setText(bookInfo.getTitle());
        // The author is shown bare, without the 作者 prefix the plain book list adds.
        bookViewHolder.tv_book_author.setText(bookInfo.getAuthor());
        bookViewHolder.tv_book_desc.setText(bookInfo.getDescription());
        bookViewHolder.tv_book_lookednum.setText(bookInfo.getBorrow_count() + "人看过");
        // The store name comes from the entry's browser field and the distance text from
        // kilometers; both are set as given.
        bookViewHolder.tv_bookstore_name.setText(bookInfo.getBrowser());
        bookViewHolder.tv_bookstore_distance.setText(bookInfo.getKilometers());
        // Only the exact string "0" counts as out of stock. Null or any other value takes the else
        // branch.
        if ("0".equals(bookInfo.getInventory())) {
            bookViewHolder.tv_book_state.setVisibility(View.VISIBLE);
            bookViewHolder.tv_book_booking.setVisibility(View.VISIBLE);
            // Switching on a null is_think throws NullPointerException. Other values keep whatever
            // text and listener the recycled holder had.
            switch (bookInfo.getIs_think()) {
                case "0":
                    bookViewHolder.tv_book_booking.setText("我要预订");
                    // A new listener is created on each bind so that it captures this bind's
                    // position. For example, binding row 4 makes a tap report 4 until the row is
                    // rebound.
                    bookViewHolder.tv_book_booking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onIThinkBtnClickListener != null) {
                                onIThinkBtnClickListener.onIThinkBtnClick(position);
                            }
                        }
                    });
                    break;
                case "1":
                    bookViewHolder.tv_book_booking.setText("已预订");
                    // a recycled holder may still carry the booking listener
                    bookViewHolder.tv_book_booking.setOnClickListener(null);
                    break;
            }
        } else {
            // GONE removes the button from layout, so a listener left over from a previous row
            // cannot fire.
            bookViewHolder.tv_book_state.setVisibility(View.GONE);
            bookViewHolder.tv_book_booking.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_booklist2, null);
        return new BookViewHolder(view);
    }

    public void setOnIThinkBtnClickListener(OnIThinkBtnClickListener onIThinkBtnClickListener) {
        this.onIThinkBtnClickListener = onIThinkBtnClickListener;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book_img;
        TextView tv_book_cat;
        TextView tv_book_name;
        TextView tv_book_author;
        TextView tv_book_desc;
        TextView tv_book_lookednum;
        TextView tv_book_booking;
        TextView tv_book_state;
        TextView tv_bookstore_name;
        TextView tv_bookstore_distance;

        public BookViewHolder(View itemView) {
            super(itemView);
            iv_book_img = (ImageView) itemView.findViewById(R.id.iv_book_img);
            tv_book_cat = (TextView) itemView.findViewById(R.id.tv_book_cat);
            tv_book_name = (TextView) itemView.findViewById(R.id.tv_book_name);
            tv_book_author = (TextView) itemView.findViewById(R.id.tv_book_author);
            tv_book_desc = (TextView) itemView.findViewById(R.id.tv_book_desc);
            tv_book_lookednum = (TextView) itemView.findViewById(R.id.tv_book_lookednum);
            tv_book_booking = (TextView) itemView.findViewById(R.id.tv_book_booking);
            tv_book_state = (TextView) itemView.findViewById(R.id.tv_book_state);
            tv_bookstore_name = (TextView) itemView.findViewById(R.id.tv_bookstore_name);
            tv_bookstore_distance = (TextView) itemView.findViewById(R.id.tv_bookstore_distance);
        }
    }

    /**
     * Implementations receive the index of the row whose reserve button was tapped.
     */
    public interface OnIThinkBtnClickListener {
        void onIThinkBtnClick(int position);
    }
}

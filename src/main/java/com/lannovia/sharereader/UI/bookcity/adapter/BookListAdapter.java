/*
 * Renders book rows with cover, category, title, author, description and a read count. A
 * reservation control appears only when the book's inventory is "0". For such books the is_think
 * flag picks between an active 我要预订 (reserve) button and a passive 已预订 (reserved) label; the
 * button reports its row index to the registered listener. The listener type is the one declared
 * by SearchBookListAdapter, so one handler can serve both adapters.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class BookListAdapter extends BaseRecyclerAdapter<BookInfo.ListBean> {

    private List<BookInfo.ListBean> mList;
    /**
     * Optional; a tap on the reserve button does nothing while this is null.
     */
    private SearchBookListAdapter.OnIThinkBtnClickListener onIThinkBtnClickListener;

    public BookListAdapter(List<BookInfo.ListBean> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookInfo.ListBean bookInfo = mList.get(position);
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        ImageManager.loadUrlImage3(bookViewHolder.iv_book_img, bookInfo.getThumb());
        bookViewHolder.tv_book_cat.setText(bookInfo.getCatname());
        bookViewHolder.tv_book_name.setText(bookInfo.getTitle());
        // Here the author text gets the 作者 (author) prefix, unlike the search list.
        bookViewHolder.tv_book_author.setText("作者 " + bookInfo.getAuthor());
        bookViewHolder.tv_book_desc.setText(bookInfo.getDescription());
        // The borrow count becomes the read-count text; for example, 7 gives 7人看过.
        bookViewHolder.tv_book_lookednum.setText(bookInfo.getBorrow_count() + "人看过");
        // inventory is compared as a string. Any value other than "0", including null, hides both
        // the state label and the booking control.
        if ("0".equals(bookInfo.getInventory())) {
            bookViewHolder.tv_book_state.setVisibility(View.VISIBLE);
            bookViewHolder.tv_book_booking.setVisibility(View.VISIBLE);
            // Switching on a null is_think throws NullPointerException. A value other than "0" or
            // "1" keeps the button text and listener from the holder's previous row.
            switch (bookInfo.getIs_think()) {
                case "0":
                    bookViewHolder.tv_book_booking.setText("我要预订");
                    bookViewHolder.tv_book_booking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onIThinkBtnClickListener != null) {
                                // Reports position as captured at bind time, which is the row's
                                // index when it was last bound.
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
            // GONE also removes the button from layout, so a listener still attached from an
            // earlier row cannot be tapped.
            bookViewHolder.tv_book_state.setVisibility(View.GONE);
            bookViewHolder.tv_book_booking.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_booklist, null);
        return new BookViewHolder(view);
    }

    public void setOnIThinkBtnClickListener(SearchBookListAdapter.OnIThinkBtnClickListener onIThinkBtnClickListener) {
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
        }
    }

    public interface OnIThinkBtnClickListener {
        void onIThinkBtnClick(int position);
    }
}

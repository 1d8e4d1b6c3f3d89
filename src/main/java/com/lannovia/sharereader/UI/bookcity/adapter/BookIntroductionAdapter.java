/*
 * Shows a list of books as cover thumbnail, title and author, reading each row straight from the
 * list given to the constructor. Rows are inflated from one layout and hold no state beyond the
 * views looked up once in BookViewHolder.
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

public class BookIntroductionAdapter extends BaseRecyclerAdapter<BookInfo.ListBean> {

    private List<BookInfo.ListBean> mList;

    public BookIntroductionAdapter(List<BookInfo.ListBean> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        // Covers go through ImageManager.loadUrlImage3, the same loader the book list adapters use
        // for thumbnails.
        ImageManager.loadUrlImage3(bookViewHolder.iv_book_img, mList.get(position).getThumb());
        bookViewHolder.tv_book_name.setText(mList.get(position).getTitle());
        bookViewHolder.tv_book_author.setText(mList.get(position).getAuthor());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so this call does not apply layout_ attributes on the
        // item's root view.
        View view = View.inflate(parent.getContext(), R.layout.adapter_introduction, null);
        return new BookViewHolder(view);
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book_img;
        TextView tv_book_name;
        TextView tv_book_author;

        public BookViewHolder(View itemView) {
            super(itemView);
            iv_book_img = (ImageView) itemView.findViewById(R.id.iv_book_img);
            tv_book_name = (TextView) itemView.findViewById(R.id.tv_book_name);
            tv_book_author = (TextView) itemView.findViewById(R.id.tv_book_author);
        }
    }
}

/*
 * Binds a list of chapter entries to rows that show the chapter number and title beside a check-in
 * button, styled by whether the chapter is already checked in. onCreateViewHolder inflates a row
 * and the holder looks up its views once. onBindMyViewHolder then fills that row from the list
 * entry at the position. A tap on an open button is passed out as the row position through the
 * callback stored by setBookChapterSignInterface, so that callback must be set before any row can
 * be tapped.
 */
package com.lannovia.sharereader.UI.bookshelf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BookShelfChaperListBean;

import java.util.List;

public class AdapterFragmentBookChapter extends BaseRecyclerAdapter {

    /**
     * Same list object handed to the superclass, kept here with its element type so bind can read
     * chapter fields without casting.
     */
    private List<BookShelfChaperListBean.InfoBean> chapterList;
    private Context context;
    private bookChapterSignInterface bookChapterSignInterface;

    public AdapterFragmentBookChapter(Context context, List datas) {
        super(datas);
        this.context = context;
        this.chapterList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookchapter_layout,null);
        return new AdapterBookChapterViewHolder(view);
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookShelfChaperListBean.InfoBean chapterInfo = chapterList.get(position);
        AdapterBookChapterViewHolder viewHolder = ((AdapterBookChapterViewHolder) holder);
        // Both branches set every color, text, background and enabled state, so a recycled row
        // never keeps the look of the chapter it showed before. Only the exact string "1" counts
        // as checked in; null or any other value gets the open style.
        if ("1".equals(chapterInfo.getIs_punch())) {//1为已打卡
            viewHolder.layout.setBackgroundColor(Color.parseColor("#f6f6f6"));
            viewHolder.titleTv.setTextColor(Color.parseColor("#8e8e8e"));
            viewHolder.signBtn.setTextColor(Color.parseColor("#d2d2d2"));
            viewHolder.signBtn.setText("完成");
            viewHolder.signBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_180_side_e0));
            viewHolder.signBtn.setEnabled(false);
        } else {
            viewHolder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.titleTv.setTextColor(Color.parseColor("#333333"));
            viewHolder.signBtn.setTextColor(Color.parseColor("#333333"));
            viewHolder.signBtn.setText("打卡");
            viewHolder.signBtn.setBackground(context.getResources().getDrawable(R.drawable.shape_180_side_8e));
            viewHolder.signBtn.setEnabled(true);
        }
        // Number and title are joined with one space, so num 12 and title Intro show as "12
        // Intro".
        viewHolder.titleTv.setText(chapterInfo.getNum() + " " + chapterInfo.getTitle());
        // A new listener is attached on each bind and reports the position captured at bind time.
        // The button is disabled for checked-in rows, so only open rows fire it.
        viewHolder.signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookChapterSignInterface.bookChapterSign(position);
            }
        });
    }

    public static class AdapterBookChapterViewHolder extends RecyclerView.ViewHolder {

        Button signBtn;
        RelativeLayout layout;
        TextView titleTv;

        public AdapterBookChapterViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout)itemView.findViewById(R.id.adapter_bookchapter_layout);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_bookchapter_title_tv);
            signBtn = (Button)itemView.findViewById(R.id.adapter_bookchapter_sign_btn);
        }
    }

    public interface bookChapterSignInterface{
        void bookChapterSign(int position);
    }

    public void setBookChapterSignInterface(AdapterFragmentBookChapter.bookChapterSignInterface bookChapterSignInterface) {
        this.bookChapterSignInterface = bookChapterSignInterface;
    }
}

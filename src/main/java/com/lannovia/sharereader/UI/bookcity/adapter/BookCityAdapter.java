/*
 * Binds book-city entries to rows that show a cover image, a distance, book and user counts, a
 * nickname and a collect toggle. Each bind sets the toggle's text, color and trailing icon from
 * the entry's is_collect flag. It also attaches a click listener that reports the row index to the
 * OnCollectClick callback registered through setOnCollectClick. The adapter changes no state on
 * click; the callback owner has to update the entry and refresh the list.
 */
package com.lannovia.sharereader.UI.bookcity.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookCity;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class BookCityAdapter extends BaseRecyclerAdapter<BookCity.ListBean> {

    private List<BookCity.ListBean> mList;
    /**
     * Optional; taps on the collect label are dropped while this is null.
     */
    private OnCollectClick onCollectClick;

    public BookCityAdapter(List<BookCity.ListBean> list) {
        super(list);
        this.mList = list;
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookCityViewHolder cityViewHolder = (BookCityViewHolder) holder;
        BookCity.ListBean listBean = mList.get(position);
        // Only the entry's first image is shown. An empty image list makes get(0) throw
        // IndexOutOfBoundsException.
        ImageManager.loadUrlImage1(cityViewHolder.iv_bookcity, listBean.getImgs().get(0));
        cityViewHolder.tv_kilometers.setText(listBean.getKilometers());
        // Counts are suffixed with 本 (volumes) and 人 (people), so 12 books reads 12本.
        cityViewHolder.tv_booknum.setText(listBean.getBooks() + "本");
        cityViewHolder.tv_personnum.setText(listBean.getUsers() + "人");
        Drawable plusDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.jiahao);
        Drawable tickDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.duihao);
        // setCompoundDrawables draws each drawable within its own bounds, so the bounds are set to
        // the minimum size here. Left at zero, the icon would not show.
        plusDrawable.setBounds(0, 0, plusDrawable.getMinimumWidth(), plusDrawable.getMinimumHeight());
        tickDrawable.setBounds(0, 0, tickDrawable.getMinimumWidth(), tickDrawable.getMinimumHeight());
        // Switching on a String throws NullPointerException when is_collect is null. A value other
        // than "0" or "1" leaves the label as the recycled holder last had it.
        switch (listBean.getIs_collect()) {
            case "0":
                cityViewHolder.tv_collection.setText("收藏");
                cityViewHolder.tv_collection.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_color_333333));
                cityViewHolder.tv_collection.setCompoundDrawables(null, null, plusDrawable, null);
                break;
            case "1":
                cityViewHolder.tv_collection.setText("已收藏");
                cityViewHolder.tv_collection.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_color_8e8e8e));
                cityViewHolder.tv_collection.setCompoundDrawables(null, null, tickDrawable, null);
                break;
        }
        // position is captured at bind time, so the callback receives the index this row had when
        // it was last bound.
        cityViewHolder.tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCollectClick != null) {
                    onCollectClick.onCollectClick(position);
                }
            }
        });
        cityViewHolder.tv_address.setText(listBean.getNickname());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_bookcity, null);
        return new BookCityViewHolder(view);
    }

    public void setOnCollectClick(OnCollectClick onCollectClick) {
        this.onCollectClick = onCollectClick;
    }

    class BookCityViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bookcity;
        TextView tv_kilometers;
        TextView tv_booknum;
        TextView tv_personnum;
        TextView tv_address;
        TextView tv_collection;

        public BookCityViewHolder(View itemView) {
            super(itemView);
            iv_bookcity = (ImageView) itemView.findViewById(R.id.iv_bookcity);
            tv_kilometers = (TextView) itemView.findViewById(R.id.tv_kilometers);
            tv_booknum = (TextView) itemView.findViewById(R.id.tv_booknum);
            tv_personnum = (TextView) itemView.findViewById(R.id.tv_personnum);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_collection = (TextView) itemView.findViewById(R.id.tv_collection);
        }
    }

    /**
     * Receives the adapter position of the tapped collect label.
     */
    public interface OnCollectClick {
        void onCollectClick(int pos);
    }
}

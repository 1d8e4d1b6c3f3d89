/*
 * Fills bookshelf rows with a book's cover, title, category, author and reading details, choosing
 * the button text, time line and remaining-time line from the book's examine code.
 * onCreateViewHolder inflates the row and the holder looks up its views once. onBindMyViewHolder
 * then reads the entry at the position, resets the styles a recycled row may carry, and writes the
 * texts for the matching code.
 */
package com.lannovia.sharereader.UI.bookshelf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.model.bean.BookShelfListBean;
import com.lannovia.sharereader.utils.imageload.ImageManager;

import java.util.List;

public class AdapterFragmentBookShelf extends BaseRecyclerAdapter {

    /**
     * Same list object given to the superclass, kept with its element type so bind can call the
     * entry getters directly.
     */
    private List<BookShelfListBean.ListBean> bookShelfList;

    private Context context;

    public AdapterFragmentBookShelf(Context context, List datas) {
        super(datas);
        this.context = context;
        this.bookShelfList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fragment_book_shelf,null);
        return new BookShelfViewHolder(view);
    }

    @Override
    protected void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookShelfListBean.ListBean list = bookShelfList.get(position);
        BookShelfViewHolder viewHolder = ((BookShelfViewHolder) holder);
        ImageManager.loadUrlImage3(viewHolder.headerImg,list.getThumb());//设置头像
        viewHolder.titleTv.setText(list.getTitle());//设置标题
        viewHolder.statusTv.setText(list.getCatname());//设置完结连载
        viewHolder.authorTv.setText("作者 " + list.getAuthor());//设置作者
        String degree;
        // A null or empty degree shows as "0%", so a book with no recorded progress reads the
        // prefix plus 0% rather than a bare prefix; a value such as "45%" is shown as it is.
        if (TextUtils.isEmpty(list.getDegree())) {
            degree = "0%";
        } else {
            degree = list.getDegree();
        }
        // Compared as the exact string "1", so null counts as not overdue; only code "1" reads
        // this flag.
        boolean isOverDue = "1".equals(list.getShould_is());//是否过期，1为已经过期
        String typeCode = list.getExamine();//状态类型
        // A recycled row may have shown another code, so the title color, button background and
        // reserved icon go back to the layout's before the code below sets its own.
        viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.text_color_333333));
        viewHolder.typeBtn.setBackgroundColor(Color.parseColor("#FFF3E0"));
        viewHolder.leftTimeTv.setCompoundDrawables(null, null, null, null);
        // Each case writes the button text and both time lines for its code. Only code 0 shows the
        // create time and an icon, and codes 1 to 4 show reading progress built from degree.
        switch (typeCode) {
            case "0":
                //预约成功
                viewHolder.typeBtn.setText("已预约");
                //最近阅读：时间
                viewHolder.timeTv.setText("预约时间 " + list.getCreate_time());
                //剩余时间：预约
                Drawable drawable = context.getResources().getDrawable(R.drawable.weiqushu);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size here; without them the icon would have no size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.leftTimeTv.setCompoundDrawables(drawable, null, null, null);
                viewHolder.leftTimeTv.setText("已预约");
                break;
            // Same button text and recent-read line as codes 2 to 4. The third line shows the
            // residue time in both branches, and only its label changes with the overdue flag.
            case "1":
                //待领取、已借出、已逾期
                viewHolder.typeBtn.setText("已读" + degree);
                viewHolder.timeTv.setText("最近阅读 " + list.getRead_time());
                if (isOverDue) {
                    viewHolder.leftTimeTv.setText("逾期时间 " + list.getResidue_time());
                } else {
                    viewHolder.leftTimeTv.setText("剩余时间 " + list.getResidue_time());
                }

                break;
            // Only this code greys the title and swaps the button background; every other code
            // keeps the ones set above the switch.
            case "2":
                viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.text_color_8e8e8e));
                viewHolder.typeBtn.setText("已读" + degree);
                viewHolder.typeBtn.setBackgroundResource(R.drawable.huiqian);
                viewHolder.timeTv.setText("最近阅读 " + list.getRead_time());
                viewHolder.leftTimeTv.setText("归还时间 " + list.getBack_time());
                break;
            // Codes 3 and 4 produce identical rows: read progress, recent read time and purchase
            // time.
            case "3":
                viewHolder.typeBtn.setText("已读" + degree);
                viewHolder.timeTv.setText("最近阅读 " + list.getRead_time());
                viewHolder.leftTimeTv.setText("购买时间 " + list.getPay_time());
                break;
            case "4":
                //已购买
                viewHolder.typeBtn.setText("已读" + degree);
                viewHolder.timeTv.setText("最近阅读 " + list.getRead_time());
                viewHolder.leftTimeTv.setText("购买时间 " + list.getPay_time());
                break;
        }
    }

    /**
     * Holds each row's views, looked up once when the row is created so later binds do not search
     * the layout again.
     */
    public static class BookShelfViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImg;
        Button typeBtn;
        TextView statusTv;
        TextView titleTv;
        TextView authorTv;
        TextView timeTv;
        TextView leftTimeTv;
        public BookShelfViewHolder(View itemView) {
            super(itemView);
            headerImg = (ImageView) itemView.findViewById(R.id.adapter_fragment_bookshelf_header_img);
            typeBtn = (Button)itemView.findViewById(R.id.adapter_fragment_bookshelf_type_btn);
            statusTv = (TextView)itemView.findViewById(R.id.adapter_fragment_bookshelf_status_tv);
            titleTv = (TextView)itemView.findViewById(R.id.adapter_fragment_bookshelf_title_tv);
            authorTv = (TextView)itemView.findViewById(R.id.adapter_fragment_bookshelf_author_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_fragment_bookshelf_time_tv);
            leftTimeTv = (TextView)itemView.findViewById(R.id.adapter_fragment_bookshelf_lefttime_tv);
        }
    }

}

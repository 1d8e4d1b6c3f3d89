/*
 * Shows a three-column grid of recommended books, fetched page by page from BookListPresenter with
 * this activity as its view. Pull-to-refresh sets the page back to 1 and load-more moves it
 * forward. Both send the same fixed filters plus the bid taken from the intent. The presenter's
 * callbacks replace the list, append to it, mark the end, report an error or show the empty view.
 * Tapping a book opens its detail screen.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.BookIntroductionAdapter;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.presenter.BookListPresenter;
import com.lannovia.sharereader.view.BookListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendedActivity extends BaseActivity implements BookListView {
    private XRecyclerView mListView;
    /**
     * Backing list shared with the adapter; the callbacks change it in place and then notify, so
     * the adapter must keep this same instance.
     */
    private List<BookInfo.ListBean> mBookList = new ArrayList<>();
    private BookIntroductionAdapter bookListAdapter;
    private BookListPresenter bookListPresenter;

    private String bid = "";
    /**
     * 1-based page sent with every request: refresh sets it to 1, load-more raises it before
     * asking, and an error after a load-more lowers it again.
     */
    private int mUrlPageIndex = 1;
    /**
     * Page size; in three columns a full page of 16 fills five rows plus one item.
     */
    private int limit = 16;
    /**
     * type, cat_id and title are fixed query arguments here; nothing in this activity reassigns
     * them.
     */
    private String type = "3";
    private String cat_id = "0";
    private String title = "";


    @Override
    public int initLayout() {
        return R.layout.recycleview_base;
    }

    @Override
    public void initPresenter() {
        bookListPresenter = new BookListPresenter(this);
        // Asks for page 1 straight away with whatever bid holds at this moment.
        bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex,
                limit);
    }

    @Override
    public void initView() {
        Drawable drawable = MyApplication.getContext().getResources().getDrawable(
                R.drawable.shudan);
        // setCompoundDrawables draws by the drawable's bounds, so they are set to its own size
        // first or the icon would not show beside the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = getTitleTextView();
        textView.setText("每日推荐书单");
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(10);
        //设置关闭按钮
        ImageView mBackView = getBackView();
        mBackView.setImageResource(R.drawable.guanbi);

        // This bid is sent with every list request and passed on to the detail screen.
        bid = getIntent().getStringExtra("bid");
        mListView = (XRecyclerView) findViewById(R.id.recycleview_base);
        GridLayoutManager manager = new GridLayoutManager(RecommendedActivity.this, 3);
        mListView.setLayoutManager(manager);
        bookListAdapter = new BookIntroductionAdapter(mBookList);
        mListView.setAdapter(bookListAdapter);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mUrlPageIndex = 1;
                bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex,
                        limit);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so after page 1 is shown the first load-more asks for
                // page 2.
                mUrlPageIndex++;
                bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex,
                        limit);
            }
        });

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookInfo.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookInfo.ListBean data) {
                // The detail screen gets the bid of this list and the id of the tapped book.
                startActivity(new Intent(RecommendedActivity.this, BookDetailActivity.class)
                        .putExtra("bid", bid)
                        .putExtra("bookid", data.getBook()));
                overridePendingTransition(R.anim.open_enter_vertical, 0);
            }
        });
    }

    @Override
    public void onGetBookListData(BookInfo data) {
        // Replacing result for page 1: old items go, and refreshComplete ends the pull-to-refresh
        // state.
        mBookList.clear();
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mListView.refreshComplete();
    }

    @Override
    public void onUpDataBookListData(BookInfo data) {
        // Later pages are appended behind what is already shown.
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mListView.loadMoreComplete();
    }

    @Override
    public void getBookListError() {
        // Ends a pending refresh or load-more; a failed load-more takes its page back, so the
        // retry asks for it again.
        mListView.refreshComplete();
        mListView.loadMoreComplete();
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
    }

    @Override
    public void noMoreData(BookInfo data) {
        // Marks the list as having no further pages.
        mListView.setNoMore(true);
    }

    @Override
    public void emptyData(BookInfo data) {
        showEmptyView(EmptyType_BOOK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unhooks this activity from the presenter once the screen is destroyed.
        bookListPresenter.detachView(this);
    }
}

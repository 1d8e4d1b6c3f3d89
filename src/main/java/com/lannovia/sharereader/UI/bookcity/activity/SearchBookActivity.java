/*
 * Searches books within one institution, named by the bid intent extra, and lists the results page
 * by page through BookListPresenter, six at a time with type "2". Nothing is fetched until a term
 * is submitted. The search button stores the term in title and calls the list's refresh, whose
 * onRefresh requests page 1. Callbacks switch between a data panel with a result count and an
 * empty panel. A row button books a title through ThinkPresenter, and addSuccess marks that row.
 * Another button opens SearchActivity for a search over everything, passing the location held in
 * Constant.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.BookListAdapter;
import com.lannovia.sharereader.UI.bookcity.adapter.SearchBookListAdapter;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.presenter.BookListPresenter;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.BookListView;
import com.lannovia.sharereader.view.ThinkView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 展示搜索书籍的结果(根据所属于机构搜索)
 */

public class SearchBookActivity extends BaseActivity implements View.OnClickListener,
        BookListView,ThinkView{
    private ImageView backView;
    private EditText titleView;
    private TextView searchView;//搜索
    private TextView resultNum;
    private Button searchAllBtn;
    private XRecyclerView mBookListView;
    private BookListAdapter bookListAdapter;
    private List<BookInfo.ListBean> mBookList = new ArrayList<>();
    private AutoLinearLayout dataLayout;
    private AutoRelativeLayout emptyLayout;
    private AutoRelativeLayout searchNumLayout;

    private BookListPresenter bookListPresenter;
    private ThinkPresenter thinkPresenter;

    private String bid = "";
    private int mUrlPageIndex = 1;
    /**
     * Six results per page.
     */
    private int limit = 6;
    private String type = "2";
    private String cat_id = "0";//筛选字段
    /**
     * Last submitted term; every page request, load-more included, reuses it until the search
     * button is pressed again.
     */
    private String title = "";

    @Override
    public int initLayout() {
        return R.layout.searchbook_activity;
    }

    @Override
    public void initPresenter() {
        bookListPresenter = new BookListPresenter(this);
        thinkPresenter=new ThinkPresenter(this);
    }

    @Override
    public void initView() {
        hideTitleView();
        bid = getIntent().getStringExtra("bid");

        backView = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (EditText) findViewById(R.id.et_search_title);
        searchView = (TextView) findViewById(R.id.tv_seatch);

        searchAllBtn = (Button) findViewById(R.id.activity_searchbook_search_btn);
        searchAllBtn.setOnClickListener(this);

        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        resultNum = (TextView) findViewById(R.id.tv_search_result);
        mBookListView = (XRecyclerView) findViewById(R.id.recycleview_search);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mBookListView.setLayoutManager(manager);
        bookListAdapter = new BookListAdapter(mBookList);
        mBookListView.setAdapter(bookListAdapter);

        mBookListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A new search or pull-to-refresh always starts again from page 1.
                mUrlPageIndex = 1;
                bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title,
                        mUrlPageIndex, limit);

            }

            @Override
            public void onLoadMore() {
                // Raised before asking, so the first load-more after a search asks for page 2.
                mUrlPageIndex++;
                bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title,
                        mUrlPageIndex, limit);
            }
        });

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener
                <BookInfo.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookInfo.ListBean
                    data) {
                // The detail screen gets this institution's bid and the id of the tapped book.
                startActivity(new Intent(SearchBookActivity.this, BookDetailActivity.class)
                        .putExtra("bid", bid).putExtra("bookid", data.getBook()));
                overridePendingTransition(R.anim.open_enter_vertical, 0);
            }
        });

        bookListAdapter.setOnIThinkBtnClickListener(new SearchBookListAdapter.OnIThinkBtnClickListener() {
            @Override
            public void onIThinkBtnClick(int position) {
                // Sends "1", the bid, the book id of the tapped row, the token and the row's
                // position; addSuccess uses the position it receives as the index into mBookList.
                thinkPresenter.thinkBook("1",bid,mBookList.get(position).getBook(),MyApplication.token,position);
            }
        });
        emptyLayout = (AutoRelativeLayout) findViewById(R.id.rl_emptyview);
        dataLayout = (AutoLinearLayout) findViewById(R.id.ll_dataview);
        searchNumLayout = (AutoRelativeLayout) findViewById(R.id.rl_searchnum);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.tv_seatch:
                // Stored before refresh() so the page-1 request made in onRefresh carries the new
                // term.
                title = titleView.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.show("请输入搜索内容");
                } else {
                    // refresh() drives the list into its refreshing state, which calls the
                    // onRefresh set above.
                    mBookListView.refresh();
                }
                break;
            case R.id.activity_searchbook_search_btn://搜索全部
                // The location comes from Constant rather than from this activity's intent.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("latitude", Constant.Latitude);
                intent.putExtra("longitude", Constant.Longitude);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGetBookListData(BookInfo data) {
        // Page-1 result: brings back the data panel and count row that emptyData may have hidden,
        // e.g. "共 12 条搜索结果" when getCount() is 12, then replaces the list.
        dataLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        searchNumLayout.setVisibility(View.VISIBLE);
        resultNum.setText("共 " + data.getCount() + " 条搜索结果");
        showContentView();
        mBookList.clear();
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mBookListView.refreshComplete();
    }

    @Override
    public void onUpDataBookListData(BookInfo data) {
        // Later pages are appended; the count shown for page 1 is left unchanged.
        showContentView();
        mBookList.addAll(data.getList());
        bookListAdapter.notifyDataSetChanged();
        mBookListView.loadMoreComplete();
    }

    @Override
    public void getBookListError() {
        // Ends a pending refresh or load-more so the user can try again; a failed load-more takes
        // its page back, so the retry asks for it again.
        showContentView();
        mBookListView.refreshComplete();
        mBookListView.loadMoreComplete();
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
    }

    @Override
    public void noMoreData(BookInfo data) {
        // Marks the list as having no further pages.
        mBookListView.setNoMore(true);
    }

    @Override
    public void emptyData(BookInfo data) {
        // Only the data panel is swapped for the empty view; the result count layout inside it
        // goes with it.
        dataLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        mBookListView.refreshComplete();
    }

    /**
     * Marks the booked row with is_think "1" and redraws the whole list so its button state
     * updates.
     */
    @Override
    public void addSuccess(int position) {
        ToastUtil.show("预订成功");
        mBookList.get(position).setIs_think("1");
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void addError() {

    }
}

/*
 * Shows a book's introduction as rich text above a horizontal strip of recommended books, three to
 * a page. The book id and the introduction arrive as fragment arguments. BookListPresenter fetches
 * recommendations with list type "4" and reports back through the BookListView callbacks, and
 * every reply that carries rows replaces the strip's contents. Tapping the ll_change_other layout
 * asks for the next page, and tapping a book opens BookDetailActivity for it.
 */
package com.lannovia.sharereader.UI.bookcity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.bookcity.adapter.BookIntroductionAdapter;
import com.lannovia.sharereader.base.BaseFragment;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.presenter.BookListPresenter;
import com.lannovia.sharereader.view.BookListView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.ig.DefaultImageGetter;

import java.util.ArrayList;
import java.util.List;

public class BookIntroductionFragment extends BaseFragment implements BookListView {

    private View view;

    private RecyclerView mListView;
    private AutoLinearLayout otherLayout;

    /**
     * The rows shown by the strip; the adapter holds this same list, so it is refilled in place.
     */
    private List<BookInfo.ListBean> mBookList = new ArrayList<>();
    private BookIntroductionAdapter bookListAdapter;

    private BookListPresenter bookListPresenter;

    private String bid = "";

    /**
     * Page of recommendations to ask for; it grows by one on each ll_change_other tap and is never
     * reset here.
     */
    private int mUrlPageIndex = 1;
    /**
     * Three books per page.
     */
    private int limit = 3;
    private String type = "4";
    private String cat_id = "0";
    private String title = "";

    private TextView tvIntro;


    /**
     * Builds the fragment with the book id under "bid" and the introduction under "content";
     * initView reads both back.
     */
    public static Fragment getInstance(String id, String txt) {
        Fragment fragment = new BookIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bid", id);
        bundle.putString("content", txt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initLayout() {
        view = View.inflate(getActivity(), R.layout.fragment_introduction, null);
        return view;
    }

    @Override
    public void initPresenter() {
        bookListPresenter = new BookListPresenter(this);
        // Asks for page mUrlPageIndex of list type "4" for bid, with the shared
        // MyApplication.token, cat_id "0" and an empty title.
        bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex, limit);
    }

    @Override
    public void initView() {
        tvIntro = (TextView) view.findViewById(R.id.tv_introduce);
        // bid starts empty and takes its value from the arguments here.
        bid = getArguments().getString("bid");
        // Renders the content text into tvIntro, with its images loaded by DefaultImageGetter.
        RichText.from(getArguments().getString("content"))
                .imageGetter(new DefaultImageGetter())
                .bind(this)
                .into(tvIntro);


        mListView = (RecyclerView) view.findViewById(R.id.recycleview_recommended);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The strip scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(manager);
        bookListAdapter = new BookIntroductionAdapter(mBookList);
        mListView.setAdapter(bookListAdapter);

        otherLayout = (AutoLinearLayout) view.findViewById(R.id.ll_change_other);
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first load shows page 1; the first tap asks for page 2, the next
                // for page 3.
                mUrlPageIndex++;
                bookListPresenter.getBookList(type, bid, MyApplication.token, cat_id, title, mUrlPageIndex, limit);
            }
        });

        bookListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookInfo.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookInfo.ListBean item) {
                // The detail screen gets this fragment's bid and the tapped book's id under
                // "bookid". It slides in with open_enter_vertical, and the current screen has no
                // exit animation.
                getActivity().startActivity(new Intent(getActivity(), BookDetailActivity.class)
                        .putExtra("bid", bid)
                        .putExtra("bookid", item.getBook()));
                getActivity().overridePendingTransition(R.anim.open_enter_vertical, 0);
            }
        });
    }

    @Override
    public void onGetBookListData(BookInfo mBookListInfo) {
        // The first load and every later page replace the strip, so it shows one page at a time.
        mBookList.clear();
        mBookList.addAll(mBookListInfo.getList());
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpDataBookListData(BookInfo mBookListInfo) {
        mBookList.clear();
        mBookList.addAll(mBookListInfo.getList());
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData(BookInfo mBookListInfo) {

    }

    @Override
    public void getBookListError() {

    }

    @Override
    public void emptyData(BookInfo bookListInfo) {
    }


    class MyWebViewClient extends WebViewClient {
        private WebView mWebView;

        public MyWebViewClient(WebView mWebView) {
            super();
            this.mWebView = mWebView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();//重置webview中img标签的图片大小
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        private void imgReset() {
            mWebView
                    .loadUrl("javascript:(function(){"
                            + "var objs = document.getElementsByTagName('img'); "
                            + "for(var i=0;i<objs.length;i++)  "
                            + "{" + "var img = objs[i];       "
                            + "img.style.width = '100%';       img.style.height = 'auto';   " + "}" + "})()");
        }

    }

}

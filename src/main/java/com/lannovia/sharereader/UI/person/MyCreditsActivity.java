/*
 * Shows the user's points: a header with the points total above a paged list of point records in
 * an XRecyclerView with pull-to-refresh and load-more. MyCreditsPresenter is asked for page 1 in
 * initPresenter and again on refresh, and for the next page on load-more, each time with the token
 * and "7". Results come back through IListView: refreshData replaces the list and upLoadData
 * appends to it. The total arrives through ReturnStringView.getString and goes into the header.
 * The page field is the shared cursor: onLoadMore advances it before asking, and loadingError
 * steps it back.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.person.adapter.AdapterMyCredits;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyCreditsBean;
import com.lannovia.sharereader.presenter.MyCreditsPresenter;
import com.lannovia.sharereader.view.IListView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */

public class MyCreditsActivity extends BaseActivity implements IListView<MyCreditsBean.ListBean>, ReturnStringView {

    private Intent intent;
    private TextView creditsTv;
    private XRecyclerView recyclerView;
    private List<MyCreditsBean.ListBean> listBeen = new ArrayList<>();
    private AdapterMyCredits adapter;
    private MyCreditsPresenter creditsPresenter;
    /**
     * Next page number to request; 1 is the first page, and refresh resets to it.
     */
    private int page = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_my_credits;
    }

    @Override
    public void initPresenter() {
        // The activity is passed twice because it implements both view interfaces that the
        // presenter reports to.
        creditsPresenter = new MyCreditsPresenter(this, this);
        creditsPresenter.getMyCredis(MyApplication.token, page, "7");
    }

    @Override
    public void initView() {
        showTitleView("我的积分");
        setTitleRightText("积分规则");
        setTitleLineVisible(View.GONE);
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyCreditsActivity.this, PublicContentActivity.class);
                // "4" is the type extra PublicContentActivity is opened with for the points rules
                // page.
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });

        // The header is inflated with no parent and added to the list, so the total scrolls along
        // with the records.
        View headerView = LayoutInflater.from(this).inflate(R.layout.mycredits_header_view, null);
        creditsTv = (TextView) headerView.findViewById(R.id.activity_mycredits_credits_tv);
        recyclerView = (XRecyclerView) findViewById(R.id.activity_mycredits_recyclerview);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                creditsPresenter.getMyCredis(MyApplication.token, page, "7");
            }

            @Override
            public void onLoadMore() {
                // Incrementing before the request means page already names the page in flight; for
                // example, after page 1 a load-more requests page 2.
                page++;
                creditsPresenter.getMyCredis(MyApplication.token, page, "7");
            }
        });

        adapter = new AdapterMyCredits(listBeen);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getStringError() {

    }

    @Override
    public void getString(String string) {
        creditsTv.setText(string);
    }

    @Override
    public void refreshData(List<MyCreditsBean.ListBean> data) {
        // Replacing rather than appending keeps a refresh from duplicating rows that are already
        // shown.
        listBeen.clear();
        listBeen.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MyCreditsBean.ListBean> data) {
        listBeen.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Both completion calls are made because the same callback serves failed refreshes and
        // failed load-mores. For example, a failed request for page 3 leaves page at 2, so the
        // next load-more asks for page 3 again.
        recyclerView.refreshComplete();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        recyclerView.refreshComplete();
        // setNoMore tells the list there are no further pages to load.
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        creditsPresenter.detachView(this);
    }
}

/*
 * Paged message list, fetched 10 items at a time through MessagePresenter. The page counter is
 * shared by the resume, refresh and load-more paths. refreshData replaces the list and upLoadData
 * appends to it, both in place, so the adapter keeps the same list object. Tapping an unread item
 * marks it read through MessageActivePresenter before opening the detail screen. The slide-out
 * delete button removes an item the same way, and either action's success reloads the list from
 * page 1.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.person.adapter.AdapterMessage;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MessageListBean;
import com.lannovia.sharereader.presenter.MessageActivePresenter;
import com.lannovia.sharereader.presenter.MessagePresenter;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表，支持标记已读和侧滑删除
 */

public class MessageActivity extends BaseActivity implements IListView<MessageListBean.ListBean>, CommenView {

    private XRecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<MessageListBean.ListBean> listBeanList = new ArrayList<>();
    private AdapterMessage adapter;

    private MessagePresenter messagePresenter;
    private MessageActivePresenter messageActivePresenter;
    /**
     * Pages start at 1 and are always requested with a page size of "10".
     */
    private int page = 1;

    private Intent intent;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume picks up read-state changes made while the detail
        // screen was open.
        page = 1;
        messagePresenter.getMessageList(MyApplication.token, page, "10");
    }

    @Override
    public void initPresenter() {
        messagePresenter = new MessagePresenter(this);
        messageActivePresenter = new MessageActivePresenter(this);
        showLoadingDialog();
        messagePresenter.getMessageList(MyApplication.token, page, "10");
    }

    @Override
    public void initView() {
        showTitleView("我的消息");
        recyclerView = (XRecyclerView) findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                messagePresenter.getMessageList(MyApplication.token, page, "10");
            }

            @Override
            public void onLoadMore() {
                // The page advances before the response arrives. loadingError takes it back.
                page++;
                messagePresenter.getMessageList(MyApplication.token, page, "10");
            }
        });
        adapter = new AdapterMessage(this, listBeanList);
        adapter.setIonSlidingViewClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {        //item的点击事件
                //未读消息才请求接口标记已读
                if ("0".equals(listBeanList.get(position).getStatus()))
                    messageActivePresenter.updateMessage(MyApplication.token, listBeanList.get(position).getId());
                // The detail screen receives the item's fields directly as extras rather than
                // loading them again.
                intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                intent.putExtra("title", listBeanList.get(position).getTitle());
                intent.putExtra("content", listBeanList.get(position).getContents());
                intent.putExtra("time", listBeanList.get(position).getCreate_time());
                intent.putExtra("id", listBeanList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onDeleteBtnCilck(View view, int position) {
                // The item is not removed locally. It disappears when commenSuccess refreshes the
                // list.
                messageActivePresenter.deleteMessage(MyApplication.token, listBeanList.get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int initLayout() {
        return R.layout.only_recyclerview_layout;
    }

    @Override
    public void refreshData(List<MessageListBean.ListBean> datas) {
        dismissDialog();
        // Clearing and refilling in place keeps the adapter's reference valid.
        listBeanList.clear();
        listBeanList.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<MessageListBean.ListBean> datas) {
        listBeanList.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // For example, if loading page 3 fails, page goes back to 2, so the next load-more asks
        // for 3 again. Page 1 is never lowered.
        if (page > 1) page--;
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // An empty first page replaces the list with the message-type empty view.
        showEmptyView(EmptyType_MSG);
    }

    @Override
    public void noMoreData() {
        // Marks the end of the list so further load-more stops.
        recyclerView.setNoMore(true);
    }

    @Override
    public void commenSuccess() {
        // Both mark-read and delete report here. refresh() runs the pull-to-refresh path, which
        // sets page to 1 and reloads.
        recyclerView.refresh();
    }

    @Override
    public void commenError() {
        // A failed mark-read or delete shows the network empty view.
        showEmptyView(EmptyType_NETWORK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messagePresenter.detachView(this);
        messageActivePresenter.detachView(this);
    }
}

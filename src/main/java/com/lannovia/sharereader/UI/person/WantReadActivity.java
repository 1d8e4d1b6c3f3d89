/*
 * Lists the user's want-to-read books in a paged XRecyclerView and lets each one be opened,
 * removed or borrowed. Five presenters report back to this activity through the view interfaces it
 * implements. Borrowing runs in steps: the row's position is kept, an eligibility check answers
 * through canBorrow or cannotBorrow, and then either a borrow request follows or an order is
 * created. The order's result opens a payment screen chosen by payType. Removing a book reloads
 * the list through a refresh.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.person.adapter.AdapterWantRead;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.WantReadBean;
import com.lannovia.sharereader.presenter.BorrowPresenter;
import com.lannovia.sharereader.presenter.CanBorrowPresenter;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.presenter.WantReadPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.CanBorrowView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.IListView;
import com.lannovia.sharereader.view.JustReqView;
import com.lannovia.sharereader.view.ThinkView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我想读界面
 */

public class WantReadActivity extends BaseActivity implements IListView<WantReadBean.ListBean>,
        AdapterWantRead.wantReadBookInterface, CanBorrowView, JustReqView, ThinkView, IDetailView<OrderBean> {

    private XRecyclerView recyclerView;
    private AdapterWantRead adapter;
    /**
     * The same list object the adapter is built from, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<WantReadBean.ListBean> beanList = new ArrayList<>();
    /**
     * Page being requested: it is reset to 1 on refresh, raised by one on load more, and lowered
     * again by loadingError when a later page fails.
     */
    private int page = 1;
    private WantReadPresenter wantReadPresenter;
    private CanBorrowPresenter canBorrowPresenter;
    private BorrowPresenter borrowPresenter;
    private ThinkPresenter thinkPresenter;
    private Intent intent;
    /**
     * Row chosen in borrowBook. canBorrow receives no position, so the confirmation dialog and the
     * borrow request read the book at this index.
     */
    private int borrowPosition;
    private OrderPresenter orderPresenter;
    /**
     * Order kind chosen in cannotBorrow, "1" or "2". getDetailSuccess only receives the OrderBean,
     * so it reads this to pick the payment screen.
     */
    private String payType;

    @Override
    public int initLayout() {
        return R.layout.only_recyclerview_layout;
    }

    @Override
    public void initPresenter() {
        wantReadPresenter = new WantReadPresenter(this);
        canBorrowPresenter = new CanBorrowPresenter(this);
        borrowPresenter = new BorrowPresenter(this);
        thinkPresenter = new ThinkPresenter(this);
        orderPresenter = new OrderPresenter(this);

        // The first page is requested as soon as the presenters exist. refreshData, emptyData and
        // loadingError each dismiss this dialog.
        showLoadingDialog();
        wantReadPresenter.getWandReadList(MyApplication.token, page, "4");
    }

    @Override
    public void initView() {
        showTitleView("我想读");
        recyclerView = (XRecyclerView) findViewById(R.id.only_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                wantReadPresenter.getWandReadList(MyApplication.token, page, "4");
            }

            @Override
            public void onLoadMore() {
                page++;
                wantReadPresenter.getWandReadList(MyApplication.token, page, "4");
            }
        });
        adapter = new AdapterWantRead(beanList);
        adapter.setReadBookInterface(this);
        // Opens the book detail screen with the tapped row's bid and book values.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                intent = new Intent(WantReadActivity.this, BookDetailActivity.class);
                intent.putExtra("bid", beanList.get(position).getBid());
                intent.putExtra("bookid", beanList.get(position).getBook());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<WantReadBean.ListBean> listBeen) {
        dismissDialog();
        beanList.clear();
        beanList.addAll(listBeen);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<WantReadBean.ListBean> listBeen) {
        beanList.addAll(listBeen);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) page--;
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A failed load with no books shown shows the same empty view as an empty list.
        if (beanList.isEmpty()) showEmptyView(EmptyType_BOOK);
    }

    @Override
    public void emptyData() {
        // Clears rows left from an earlier load so that no stale books remain in the adapter while
        // the empty view shows.
        dismissDialog();
        beanList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        showEmptyView(EmptyType_BOOK);
    }

    @Override
    public void noMoreData() {
        // Tells the list that no further pages exist, so reaching the end stops asking for more.
        recyclerView.setNoMore(true);
    }

    @Override
    public void borrowBook(int position) {
        // Kept here because the eligibility answer comes back without a position.
        borrowPosition = position;
        canBorrowPresenter.canBorrow(MyApplication.token);
    }

    @Override
    public void deleteBook(int position) {
        // The dialog callback captures position. The removal request passes 0 as its last value,
        // and addSuccess reloads the whole list instead of removing just that row.
        NoticeDialog.showDeleteNoticeDialog(WantReadActivity.this, R.drawable.notice_tishi, "您确定要移除该书籍吗？", "确定", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                showLoadingDialog();
                thinkPresenter.thinkBook("2", beanList.get(position).getBid(), beanList.get(position).getBook(), MyApplication.token, 0);
            }
        });
    }

    @Override
    public void canBorrow() {
        // The confirmation shows the stored row's cover and title, plus a "category | author"
        // line, before the borrow is sent.
        NoticeDialog.showSureBorrowDialog(WantReadActivity.this, beanList.get(borrowPosition).getThumb(), beanList.get(borrowPosition).getTitle(), beanList.get(borrowPosition).getCatname() + " | " + beanList.get(borrowPosition).getAuthor(), "确定借阅", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                showLoadingDialog();
                borrowPresenter.borrowBook(beanList.get(borrowPosition).getBid(), beanList.get(borrowPosition).getBook(), MyApplication.token);
            }
        });
    }

    @Override
    public void cannotBorrow(String description) {
        // Only the codes "2", "3" and "-1" are handled; any other description does nothing. "2"
        // offers membership, "3" offers a deposit top-up, and each creates an order of the
        // matching kind. "-1" opens the login screen.
        switch (description) {
            case "2":
                NoticeDialog.showCancleNoticeDialog(WantReadActivity.this, R.drawable.notice_huiyuan, "您还不是会员", "成为会员才能借阅", "", "立即购买", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        showLoadingDialog();
                        payType = "1";
                        orderPresenter.createOrder(MyApplication.token, "1");
                    }
                });
                break;
            case "3":
                NoticeDialog.showCancleNoticeDialog(WantReadActivity.this, R.drawable.notice_yajin, "您的押金不足", "暂不能借阅", "", "去充值", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        showLoadingDialog();
                        payType = "2";
                        orderPresenter.createOrder(MyApplication.token, "2");
                    }
                });
                break;
            case "-1":
                // Started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for the start to succeed.
                Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                MyApplication.getContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    @Override
    public void requestSuccess() {
        dismissDialog();
        // Reports a successful borrow. The button's callback is empty, so the dialog only informs.
        NoticeDialog.showCancleNoticeDialog(WantReadActivity.this, R.drawable.notice_right, "恭喜，您已借阅成功!", "请尽快去机构取回您的书籍", "具体规则请到我的书架中查看《借阅规则》", "我知道了", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {

            }
        });
    }

    @Override
    public void requestError() {
        dismissDialog();
    }

    @Override
    public void addSuccess(int position) {
        dismissDialog();
        ToastUtil.show("删除成功");
        // Refreshes the list through the loading listener's onRefresh, which resets page to 1 and
        // fetches the list again without the removed book.
        recyclerView.refresh();
    }

    @Override
    public void addError() {
        dismissDialog();
    }

    @Override
    public void getDetailSuccess(OrderBean bean) {
        dismissDialog();
        // payType "1" opens PayVipActivity with the order id, deadline, membership and experience
        // fields. Any other value, here "2" for the deposit, opens ChargeMoneyActivity with only
        // the order id.
        if ("1".equals(payType)) {
            Intent intent = new Intent(WantReadActivity.this, PayVipActivity.class);
            intent.putExtra("oid", bean.getOid());
            intent.putExtra("time", bean.getDeadline());
            intent.putExtra("prize", bean.getMembership());
            intent.putExtra("experience", bean.getExperience());
            intent.putExtra("experience_is", bean.getExperience_is());
            startActivity(intent);
        } else {
            intent = new Intent(WantReadActivity.this, ChargeMoneyActivity.class);
            intent.putExtra("oid", bean.getOid());
            startActivity(intent);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        ToastUtil.show("订单生成失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from each of the five presenters made in initPresenter.
        wantReadPresenter.detachView(this);
        canBorrowPresenter.detachView(this);
        borrowPresenter.detachView(this);
        thinkPresenter.detachView(this);
        orderPresenter.detachView(this);
    }
}

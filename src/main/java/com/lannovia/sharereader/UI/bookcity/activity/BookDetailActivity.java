/*
 * Shows one book's details and runs the collect, share, want-to-read and borrow actions for it
 * through presenters that answer via the view-interface methods below. initPresenter starts the
 * detail request, and getBookDetail fills the header, tabs and pager and stores bookDetail. The
 * tap handlers for image, share, want-read and borrow wait until bookDetail is set. Borrowing goes
 * from a want-read tap through an inventory check to canBorrow, then a confirm dialog and
 * borrowBook; otherwise cannotBorrow creates a membership or deposit order, and payType records
 * which one so the order callback opens the matching payment screen. A scroll listener compares
 * scroll position with the top view's height to slide a title bar in or out.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.bookcity.fragment.BookIntroductionFragment;
import com.lannovia.sharereader.UI.bookcity.fragment.BorrowUserFragment;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BigImageActivity;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.person.ChargeMoneyActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookDetailBean;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.presenter.BookDetailPresenter;
import com.lannovia.sharereader.presenter.BorrowPresenter;
import com.lannovia.sharereader.presenter.CanBorrowPresenter;
import com.lannovia.sharereader.presenter.CollectPresenter;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.presenter.SharePresenter;
import com.lannovia.sharereader.presenter.ThinkPresenter;
import com.lannovia.sharereader.utils.ShareTools;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.BookDetailView;
import com.lannovia.sharereader.view.CanBorrowView;
import com.lannovia.sharereader.view.CollectView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.JustReqView;
import com.lannovia.sharereader.view.ThinkView;
import com.lannovia.sharereader.widget.NoScrollViewPager;
import com.lannovia.sharereader.widget.ScrollViewListener;
import com.lannovia.sharereader.widget.UserDefineScrollView;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情
 */
public class BookDetailActivity extends BaseActivity implements BookDetailView, View.OnClickListener
        , CollectView, CanBorrowView, JustReqView, ThinkView, IDetailView<OrderBean> {

    private UserDefineScrollView mScrollView;
    private AutoRelativeLayout mTitleLayout;
    private ZTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    private ImageView bookImg;
    private TextView bookName;
    private TextView bookAuthorName;
    private TextView bookRemainingName;
    private TextView readedNum;
    private ImageView collectedImg;
    private TextView collectedNum;
    private TextView wantRead;
    private ImageView shareImg;

    private ImageView collectedImg_title;
    private TextView collectedNum_title;
    private TextView bookNameTitle;
    private ImageView titleShareImg;

    /**
     * Measured height of the transparent top view, taken after layout. The scroll listener uses it
     * as the point for showing and hiding the title bar, and it stays 0 until the posted runnable
     * has run.
     */
    private int transparentViewHeight;

    public List<ChannelBean> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    private View transparentView;
    /**
     * True while the title bar is in its shown position. It keeps the same animation from
     * restarting on every scroll step past the threshold.
     */
    private boolean overAnim = false;

    /**
     * Tracks the collect state so a tap knows whether to send add ("1") or remove ("2").
     * getBookDetail sets it and collectSuccess flips it.
     */
    private boolean isCollected = false;

    /**
     * Both ids come from the launching intent's extras and go into the presenter requests.
     */
    private String bid;
    private String bookid;
    /**
     * Null until getBookDetail arrives and never reset afterwards. The image, share, want-read and
     * borrow paths check it before using it.
     */
    private BookDetailBean.InfoBean bookDetail;

    private BookDetailPresenter detailPresenter;
    private BorrowPresenter borrowPresenter;
    private CollectPresenter collectPresenter;
    private CanBorrowPresenter canBorrowPresenter;
    private OrderPresenter orderPresenter;
    private ThinkPresenter thinkPresenter;
    private SharePresenter sharePresenter;
    /**
     * Holds which order cannotBorrow asked for, "1" membership or "2" deposit, so getDetailSuccess
     * can choose the payment screen when the order comes back.
     */
    private String payType;

    @Override
    public int initLayout() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new BookDetailPresenter(this);
        // The request passes bid and bookid, which initView reads from the launch intent, so it
        // relies on those fields already being filled.
        detailPresenter.getBookDetail(bid, bookid, MyApplication.token);

        borrowPresenter = new BorrowPresenter(this);
        collectPresenter = new CollectPresenter(this);
        canBorrowPresenter = new CanBorrowPresenter(this);
        orderPresenter = new OrderPresenter(this);
        thinkPresenter = new ThinkPresenter(this);
        // The share presenter gets its own anonymous IDetailView. The activity already implements
        // IDetailView for OrderBean, and Java does not allow one class to implement the same
        // generic interface twice with different type arguments.
        sharePresenter = new SharePresenter(new IDetailView<ShareBean>() {
            @Override
            public void getDetailSuccess(final ShareBean shareBean) {
                // Write access to external storage is requested (request code 8) before the share
                // board opens; if it is denied, nothing happens. bookDetail is non-null here
                // because onClick asks for a share only after it is set.
                XPermissionUtils.requestPermissions(BookDetailActivity.this, 8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                new ShareTools().shareBoard(BookDetailActivity.this, shareBean.getShare_url()
                                        , bookDetail.getTitle(), shareBean.getThumb(), shareBean.getDescription());
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                            }
                        });
            }

            @Override
            public void getDetailError() {

            }
        });
    }

    @Override
    public void initView() {

        hideTitleView();

        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        bookid = intent.getStringExtra("bookid");

        mScrollView = findViewById(R.id.scrollview_book);
        transparentView = findViewById(R.id.view_top);
        // Tapping the transparent area above the content closes the page.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleLayout = findViewById(R.id.rl_book_title);
        //滚动中关闭页面
        transparentView.post(new Runnable() {
            @Override
            public void run() {
                // Run through post so the height is read after layout; reading it earlier would
                // give 0.
                transparentViewHeight = transparentView.getMeasuredHeight();
            }
        });
        mScrollView.setOnActionUpListener(new UserDefineScrollView.OnActionUpListener() {
            @Override
            public void onActionUp() {
                finish();
            }
        });

        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // While scrolling down past the top view's height, the title bar is shown once;
                // when scrolling back above it, it is hidden once. Example: with a 600 px top
                // view, moving from y 590 to 610 starts the show animation and sets overAnim,
                // later steps at 700 or 800 do nothing, and a step back to 550 hides it.
                if (y - oldy > 0) {
                    if (y > transparentViewHeight && !overAnim) {
                        setTitleAnimIn(mTitleLayout, true);
                        overAnim = true;
                    }
                } else if (y < transparentViewHeight && overAnim) {
                    setTitleAnimIn(mTitleLayout, false);
                    overAnim = false;
                }
            }
        });

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager_layout);
        mViewPager.setScanScroll(false);

        bookImg = findViewById(R.id.iv_book_img);
        bookImg.setOnClickListener(this);
        bookName = findViewById(R.id.tv_book_name);
        bookAuthorName = findViewById(R.id.tv_book_author);
        bookRemainingName = findViewById(R.id.tv_remaining_num);
        readedNum = findViewById(R.id.tv_readednum);
        collectedImg = findViewById(R.id.iv_collect_img);
        collectedImg.setOnClickListener(this);
        collectedNum = findViewById(R.id.tv_collect_num);
        wantRead = findViewById(R.id.tv_want_read);
        wantRead.setOnClickListener(this);
        titleShareImg = findViewById(R.id.activity_bookdetail_title_share_img);
        titleShareImg.setOnClickListener(this);
        shareImg = findViewById(R.id.activity_bookdetail_share_img);
        shareImg.setOnClickListener(this);

        ImageView backTitle = findViewById(R.id.iv_back_title);
        backTitle.setOnClickListener(this);

        collectedImg_title = findViewById(R.id.iv_collect_img_title);
        collectedImg_title.setOnClickListener(this);
        collectedNum_title = findViewById(R.id.tv_collect_num_title);
        bookNameTitle = findViewById(R.id.tv_book_name_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_title:
                finish();
                break;
            case R.id.iv_book_img:  //点击跳转图片
                // bookDetail is only set once getBookDetail has arrived; until then the tap is
                // ignored.
                if (bookDetail == null) {
                    return;
                }
                Intent intent = new Intent(this, BigImageActivity.class);
                intent.putExtra("imageurl", bookDetail.getThumb());
                startActivity(intent);
                break;
            case R.id.activity_bookdetail_share_img:
            case R.id.activity_bookdetail_title_share_img:
                // Sharing is allowed only when the stored "is_bank_phone" flag is "1"; otherwise
                // the login screen opens instead. The share board is titled from bookDetail, so
                // no share is asked for until it has arrived.
                if ("1".equals(SpUtil.getString("is_bank_phone"))) {
                    if (bookDetail != null) {
                        sharePresenter.share("1", MyApplication.token, bookid, bid);
                    }
                } else {
                    // Started from the application context, which is not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is needed to launch the login screen.
                    MyApplication.getContext().startActivity
                            (new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case R.id.iv_collect_img_title:
            case R.id.iv_collect_img:
                // The loading dialog is closed again in collectSuccess or collectError.
                showLoadingDialog();
                // The first argument is the action: "2" removes an existing collect and "1" adds
                // one. collectSuccess switches on these same two codes.
                if (isCollected) {
                    collectPresenter.handleCollect("2", "2", bid, bookid, MyApplication.token, 0);
                } else {
                    collectPresenter.handleCollect("1", "2", bid, bookid, MyApplication.token, 0);
                }
                break;
            case R.id.tv_want_read:
                if (bookDetail == null) {
                    return;
                }
                // Inventory is compared as a string, and only exactly "0" counts as out of stock.
                // That case offers adding the book to the want-read list through thinkPresenter.
                // Any other value starts the membership and deposit check, whose answer is handled
                // by the CanBorrowView callbacks below.
                if ("0".equals(bookDetail.getInventory())) {
                    //没库存
                    NoticeDialog.showCancleNoticeDialog(this, R.drawable.kucun, "抱歉，当前库存不足",
                            "可先添加为“我想读”", "有库存之后第一时间通知您", "立即添加", new NoticeDialog.DialogIknowClickInterface() {
                                @Override
                                public void bottonBtnIknowClick() {
                                    thinkPresenter.thinkBook("1", bid, bookid, MyApplication.token, 0);
                                }
                            });
                } else {
                    //有库存
                    canBorrowPresenter.canBorrow(MyApplication.token);
                }
                break;
        }
    }

    @Override
    public void collectSuccess(String type, int position) {
        dismissDialog();
        switch (type) {
            case "1":
                collectedImg.setImageResource(R.drawable.shoucang_black);
                collectedImg_title.setImageResource(R.drawable.shoucang_black);
                Integer add = Integer.valueOf(collectedNum.getText().toString()) + 1;
                collectedNum.setText(add + "");
                collectedNum_title.setText(add + "");
                isCollected = true;
                break;
            case "2":
                collectedImg.setImageResource(R.drawable.weishoucang);
                collectedImg_title.setImageResource(R.drawable.weishoucang);
                Integer minus = Integer.valueOf(collectedNum.getText().toString()) - 1;
                collectedNum.setText(minus + "");
                collectedNum_title.setText(minus + "");
                isCollected = false;
                break;
        }
    }

    @Override
    public void collectError() {
        dismissDialog();
    }

    @Override
    public void getBookDetail(BookDetailBean bookDetailBean) {
        // Stores the loaded info in bookDetail, which unlocks the tap handlers that check it, then
        // fills the header from it.
        BookDetailBean.InfoBean info = bookDetailBean.getInfo();
        bookDetail = info;
        ImageManager.loadUrlImage3(bookImg, info.getThumb());
        bookName.setText(info.getTitle());
        bookNameTitle.setText("详情");
        bookAuthorName.setText("作者 " + info.getAuthor());
        //库存数字标红
        int start = 5;
        int end = start + info.getInventory().length();
        SpannableStringBuilder style = new SpannableStringBuilder("库存剩余 " + info.getInventory() + " 本");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bookRemainingName.setText(style);
        readedNum.setText(info.getBorrow_count() + "人读过");
        collectedNum.setText(info.getCollect_count());
        collectedNum_title.setText(info.getCollect_count());
        //切换收藏的状态
        switch (info.getIs_collect()) {
            case "0":
                collectedImg.setImageResource(R.drawable.weishoucang);
                collectedImg_title.setImageResource(R.drawable.weishoucang);
                isCollected = false;
                break;
            case "1":
                collectedImg.setImageResource(R.drawable.shoucang_black);
                collectedImg_title.setImageResource(R.drawable.shoucang_black);
                isCollected = true;
                break;
        }
        // Tabs and pages are rebuilt from this data. Both lists put the introduction first and the
        // borrowers second, so each tab index matches its page index.
        addTabTags(info.getBorrow_count());
        initViewpager(info.getContents());
    }

    @Override
    public void getBookDetailError() {

    }

    @Override
    public void addSuccess(int sysdonate_id) {
        ToastUtil.show("添加成功");
    }

    @Override
    public void addError() {

    }

    @Override
    public void canBorrow() {
        // Without loaded details the confirm dialog has nothing to show, so the tap ends here.
        if (null != bookDetail) {
            NoticeDialog.showSureBorrowDialog(this, bookDetail.getThumb(), bookDetail.getTitle()
                    , bookDetail.getCatname() + " | " + bookDetail.getAuthor()
                    , "确定借阅", new NoticeDialog.DialogIknowClickInterface() {
                        @Override
                        public void bottonBtnIknowClick() {
                            showLoadingDialog();
                            //点击确定借阅请求接口
                            borrowPresenter.borrowBook(bid, bookid, MyApplication.token);
                        }
                    });
        }
    }

    @Override
    public void cannotBorrow(String flag) {
        // Flag "2" leads to a membership order and "3" to a deposit order. Each sets payType
        // before createOrder so getDetailSuccess can route the result. "-1" opens login, and any
        // other flag does nothing.
        switch (flag) {
            case "2"://不是会员
                NoticeDialog.showCancleNoticeDialog(this, R.drawable.notice_huiyuan, "您还不是会员", "成为会员才能借阅"
                        , "", "立即购买", new NoticeDialog.DialogIknowClickInterface() {
                            @Override
                            public void bottonBtnIknowClick() {
                                showLoadingDialog();
                                payType = "1";
                                orderPresenter.createOrder(MyApplication.token, "1");
                            }
                        });
                break;
            case "3"://押金不足
                NoticeDialog.showCancleNoticeDialog(this, R.drawable.notice_yajin, "您的押金不足", "暂不能借阅"
                        , "", "去充值", new NoticeDialog.DialogIknowClickInterface() {
                            @Override
                            public void bottonBtnIknowClick() {
                                showLoadingDialog();
                                payType = "2";
                                orderPresenter.createOrder(MyApplication.token, "2");
                            }
                        });
                break;
            case "-1":
                // Uses the application context with a new-task flag, the same way as the share
                // path in onClick.
                MyApplication.getContext().startActivity
                        (new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
    }

    @Override
    public void requestSuccess() {
        dismissDialog();
        // Closes the loading dialog and shows a success notice; its button callback does nothing.
        NoticeDialog.showCancleNoticeDialog(this, R.drawable.notice_right,
                "恭喜，您已借阅成功!", "请尽快去机构取回您的书籍", "具体规则请到我的书架中查看《借阅规则》"
                , "我知道了", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {

                    }
                });
    }

    @Override
    public void requestError() {
        dismissDialog();
    }

    //title 滑动动画
    private void setTitleAnimIn(View view, boolean show) {
        // Showing moves the view down by its own measured height over 200 ms, and hiding moves it
        // from that offset back to 0. Both use the height at the time of the call.
        ObjectAnimator objectAnimator;
        if (show) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
        }
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    //设置上方tab
    private void addTabTags(String borrowNum) {
        // Cleared first so repeated detail loads do not stack duplicate tabs. The second label
        // includes the borrow count, for example "借阅人(3)".
        titles.clear();
        ChannelBean introTab = new ChannelBean();
        introTab.setTabName("简介");
        introTab.setTabTypeString("");
        titles.add(introTab);

        ChannelBean borrowersTab = new ChannelBean();
        borrowersTab.setTabName("借阅人(" + borrowNum + ")");
        borrowersTab.setTabTypeString("");
        titles.add(borrowersTab);
        mTabLayout.setDataList(titles);
    }

    //设置下方viewpager
    private void initViewpager(String content) {
        // Cleared for the same reason as titles. A new adapter is built each time and then linked
        // to the tab layout.
        fragments.clear();
        Fragment one = BookIntroductionFragment.getInstance(bid, content);
        fragments.add(one);
        Fragment two = BorrowUserFragment.getInstance(bid, bookid);
        fragments.add(two);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        //给ViewPager设置适配器
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void finish() {
        // Every close path here, including the back button, a tap on the top view and the scroll
        // view's action-up, passes through this method and gets the vertical exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.close_exit_vertical);
    }

    @Override
    public void getDetailSuccess(OrderBean orderBean) {
        dismissDialog();
        if ("1".equals(payType)) {
            //成为会员
            Intent intent_vip = new Intent(this, PayVipActivity.class);
            intent_vip.putExtra("oid", orderBean.getOid());
            intent_vip.putExtra("time", orderBean.getDeadline());
            intent_vip.putExtra("prize", orderBean.getMembership());
            intent_vip.putExtra("experience", orderBean.getExperience());
            intent_vip.putExtra("experience_is", orderBean.getExperience_is());
            startActivity(intent_vip);
        } else {
            //缴纳押金
            Intent intent_money = new Intent(this, ChargeMoneyActivity.class);
            intent_money.putExtra("oid", orderBean.getOid());
            startActivity(intent_money);
        }
    }

    @Override
    public void getDetailError() {
        // Closes the loading dialog opened before createOrder and reports the failure.
        dismissDialog();
        ToastUtil.show("订单生成失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng share API so share flows started by ShareTools
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Detaches the six presenters that were created with this activity as their view.
        // sharePresenter was given its own anonymous view instead.
        super.onDestroy();
        detailPresenter.detachView(this);
        collectPresenter.detachView(this);
        canBorrowPresenter.detachView(this);
        borrowPresenter.detachView(this);
        thinkPresenter.detachView(this);
        orderPresenter.detachView(this);
    }
}

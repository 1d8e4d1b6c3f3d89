/*
 * Shows the detail screen for a book on the user's shelf. It reads ids and a type flag from the
 * launching intent and asks BookDetailPresenter for the book's details. Each detail result refills
 * the header, the collection state and the buy button, then rebuilds two tabs (chapter list and
 * intro) and their pager. Clicks lead to collecting, sharing, cancelling a reservation, a borrow
 * check, or an enlarged cover. A failed borrow check can create a VIP or deposit order, and the
 * payType field set just before that request picks the payment screen. Scrolling past the top
 * bar's height slides the bar away, and scrolling back above it restores the bar.
 */
package com.lannovia.sharereader.UI.bookshelf;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.FragmentAdapter;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentBookChapter;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentContent;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BigImageActivity;
import com.lannovia.sharereader.UI.other.BuyBookActivity;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.person.ChargeMoneyActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookDetailBean;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.presenter.BookDetailPresenter;
import com.lannovia.sharereader.presenter.BorrowBookCanclePresenter;
import com.lannovia.sharereader.presenter.CanBorrowPresenter;
import com.lannovia.sharereader.presenter.CollectPresenter;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.presenter.SharePresenter;
import com.lannovia.sharereader.utils.ShareTools;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.BookDetailView;
import com.lannovia.sharereader.view.CanBorrowView;
import com.lannovia.sharereader.view.CollectView;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.widget.CustomViewpager;
import com.lannovia.sharereader.widget.ScrollViewListener;
import com.lannovia.sharereader.widget.UserDefineScrollView;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

// 书架书籍的详情界面
public class BookShelfDetailActivity extends BaseActivity implements View.OnClickListener, BookDetailView,
        CollectView, CanBorrowView, CommenView {
    /**
     * bookCityID and bookID identify the book in every presenter request, and id is sent only when
     * cancelling a reservation. type "0" shows the cancel button and is handed to the chapter
     * fragment. payType records which order kind was last requested so the order callback knows
     * which screen to open. odd comes straight from the intent.
     */
    private String id, bookCityID, bookID, type, payType, odd;
    /**
     * Chooses what a collect click sends: when true it sends "2" with delta 0 to uncollect,
     * otherwise "1" with delta 1. It is reset from the server on every detail load and flipped in
     * collectSuccess.
     */
    private boolean isCollection = false;  //是否收藏 默认未收藏
    /**
     * Local copy of the server's collect count, parsed in getBookDetail and stepped up or down in
     * collectSuccess so both labels update without a reload.
     */
    private int collectionNum;  //书籍的收藏数量
    /**
     * Set when pay_is is "1". It hides the buy button and selects the bought variant of the
     * chapter fragment.
     */
    private boolean isBuy = false;
    private boolean isBorrow = false;
    /**
     * borrowTime, backTime and startTime come from the intent, while oid, buyTime and buyType come
     * from the detail response. All of them are forwarded to the chapter fragment when the pager
     * is rebuilt.
     */
    private String borrowTime, backTime, startTime, oid, buyTime, buyType;

    /**
     * Shared by the deposit-order branch and canBorrow. Other launches in this class build their
     * own local Intent.
     */
    private Intent intent;

    private LinearLayout topLayout;
    private UserDefineScrollView scrollView;  // 监听滑动事件
    private View dismissView;
    private ImageView backImg, topShareImg, headerImg, buyImg;
    private TextView topTitleTv, topCollectionTv, readNumTv, collectionNumTv, titleTv, authorTv, inviteTv;
    private Button cancleBtn;
    private View inviteLine;
    private ZTabLayout tabLayout;
    private CustomViewpager viewPager;
    public List<ChannelBean> titles = new ArrayList<>();  //tab的标题
    /**
     * True while the top bar is slid out. It stops the animation from restarting on every scroll
     * event in the same direction.
     */
    private boolean overAnim = false;  //是否划上去
    // 书籍的详情
    private BookDetailBean bookDetailBean;
    // presenter
    private BookDetailPresenter bookDetailPresenter;
    private CollectPresenter collectPresenter;
    private CanBorrowPresenter canBorrowPresenter;
    private BorrowBookCanclePresenter bookCanclePresenter;
    private OrderPresenter orderPresenter;
    private SharePresenter sharePresenter;

    @Override
    public int initLayout() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_book_shelf_detail;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the details each time the screen returns to the foreground, such as after
        // coming back from the buy, payment or login screens. This refreshes collection and
        // purchase state, and each result rebuilds the tabs and pager.
        bookDetailPresenter.getBookDetail(bookCityID, bookID, MyApplication.token);
    }

    @Override
    public void initPresenter() {
        // Missing extras fall back to defaults: ids become "" and type becomes "0". A missing type
        // is therefore treated like a reserved book, and the cancel button is shown.
        id = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        bookCityID = getIntent().getStringExtra("bookCityID") != null ? getIntent().getStringExtra("bookCityID") : "";
        bookID = getIntent().getStringExtra("bookID") != null ? getIntent().getStringExtra("bookID") : "";
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "0";

        // These four presenters report back through the view interfaces this activity implements.
        // The order and share presenters get anonymous callbacks instead.
        bookDetailPresenter = new BookDetailPresenter(this);
        collectPresenter = new CollectPresenter(this);
        canBorrowPresenter = new CanBorrowPresenter(this);
        bookCanclePresenter = new BorrowBookCanclePresenter(this);

        orderPresenter = new OrderPresenter(new IDetailView<OrderBean>() {
            @Override
            public void getDetailSuccess(OrderBean orderBean) {
                dismissDialog();
                // payType was set by a cannotBorrow dialog just before createOrder. "1" opens the
                // VIP payment screen with the oid, deadline, price and experience fields, and any
                // other value opens the deposit top-up screen with only the oid.
                if ("1".equals(payType)) {  //生成的是VIP的订单
                    Intent intent = new Intent(BookShelfDetailActivity.this, PayVipActivity.class);
                    intent.putExtra("oid", orderBean.getOid());
                    intent.putExtra("time", orderBean.getDeadline());
                    intent.putExtra("prize", orderBean.getMembership());
                    intent.putExtra("experience", orderBean.getExperience());
                    intent.putExtra("experience_is", orderBean.getExperience_is());
                    startActivity(intent);
                } else {  //生成的是押金订单
                    intent = new Intent(BookShelfDetailActivity.this, ChargeMoneyActivity.class);
                    intent.putExtra("oid", orderBean.getOid());
                    startActivity(intent);
                }
            }

            @Override
            public void getDetailError() {
                dismissDialog();
                ToastUtil.show("订单生成失败");
            }
        });
        sharePresenter = new SharePresenter(new IDetailView<ShareBean>() {
            @Override
            public void getDetailSuccess(final ShareBean shareBean) {
                // Sharing waits for the write-storage permission, requested with code 8, and a
                // denial does nothing. The share title is read from bookDetailBean, so it comes
                // from the last loaded detail.
                XPermissionUtils.requestPermissions(BookShelfDetailActivity.this, 8, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // 分享相关
                        ShareTools shareTools = new ShareTools();
                        shareTools.shareBoard(BookShelfDetailActivity.this, shareBean.getShare_url(), bookDetailBean.getInfo().getTitle(),
                                shareBean.getThumb(), shareBean.getDescription());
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


        // 显示对话框
        showLoadingDialog();
        // The first load shows a loading dialog, and getBookDetail or getBookDetailError dismisses
        // it.
        bookDetailPresenter.getBookDetail(bookCityID, bookID, MyApplication.token);
    }

    @Override
    public void initView() {
        // The base title bar is hidden because this layout draws its own top bar.
        hideTitleView();
        topLayout = (LinearLayout) findViewById(R.id.activity_bookshelfdetail_top_layout);
        backImg = (ImageView) findViewById(R.id.activity_bookshelfdetail_back_img);
        backImg.setOnClickListener(this);
        topShareImg = (ImageView) findViewById(R.id.activity_bookshelfdetail_topshare_img);
        topShareImg.setOnClickListener(this);
        topTitleTv = (TextView) findViewById(R.id.activity_bookshelfdetail_toptitle_tv);
        topCollectionTv = (TextView) findViewById(R.id.activity_bookshelfdetail_topcollection_img);
        topCollectionTv.setOnClickListener(this);
        cancleBtn = (Button) findViewById(R.id.activity_bookshelf_cancle_btn);
        cancleBtn.setOnClickListener(this);

        scrollView = (UserDefineScrollView) findViewById(R.id.activity_bookshelfdetail_scrollview);
        dismissView = findViewById(R.id.activity_bookshelf_dismiss_view);
        dismissView.setOnClickListener(this);

        headerImg = (ImageView) findViewById(R.id.activity_bookshelfdetail_header_img);
        headerImg.setOnClickListener(this);
        readNumTv = (TextView) findViewById(R.id.activity_bookshelfdetail_readnum);
        collectionNumTv = (TextView) findViewById(R.id.activity_bookshelfdetail_collectionnum_tv);
        collectionNumTv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.activity_bookshelfdetail_title_tv);
        authorTv = (TextView) findViewById(R.id.activity_bookshelfdetail_author_tv);
        inviteTv = (TextView) findViewById(R.id.activity_bookshelfdetail_invite_tv);
        inviteTv.setOnClickListener(this);
        inviteLine = findViewById(R.id.activity_bookshelfdetail_invite_line);
        buyImg = (ImageView) findViewById(R.id.activity_bookshelfdetail_buy_tv);
        buyImg.setOnClickListener(this);

        tabLayout = (ZTabLayout) findViewById(R.id.activity_bookshelfdetail_tablayout);
        viewPager = (CustomViewpager) findViewById(R.id.activity_bookshelfdetail_viewpager);
        // The scroll handling is installed only after the top bar has been laid out, because it
        // needs the bar's height.
        changeTitleUIWithScroll();
    }

    /**
     * Runs on every detail load, so it clears the list first to avoid duplicate tabs. The chapter
     * tab label includes the chapter count. The type strings "0" and "1" are what initViewpager
     * matches on.
     */
    private void addTabTags() {
        titles.clear();
        ChannelBean chapterTab = new ChannelBean();
        chapterTab.setTabName("打卡（" + bookDetailBean.getInfo().getChapter_count() + "）");
        chapterTab.setTabTypeString("0");
        titles.add(chapterTab);

        ChannelBean introTab = new ChannelBean();
        introTab.setTabName("简介");
        introTab.setTabTypeString("1");
        titles.add(introTab);

        tabLayout.setDataList(titles);
    }

    private void initViewpager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Builds one fragment per tab in the same order as titles, so tab i maps to page i. A type
        // string other than "0" or "1" adds no page.
        for (int i = 0; i < titles.size(); i++) {
            switch (titles.get(i).getTabTypeString()) {
                case "0":
                    // The bought variant also receives oid, buyTime and buyType. The not-bought
                    // variant gets the rest of the same fields.
                    if (isBuy) {
                        fragmentList.add(FragmentBookChapter.getInstanceIsBuy(viewPager, bookCityID, bookID,
                                bookDetailBean.getInfo().getTitle(), borrowTime, backTime, startTime, oid,
                                odd, buyTime, buyType, bookDetailBean.getInfo().getDescription(), type, bookDetailBean.getInfo().getBrowser_name()));
                    } else {
                        fragmentList.add(FragmentBookChapter.getInstanceNoBuy(viewPager, bookCityID, bookID,
                                bookDetailBean.getInfo().getTitle(), borrowTime, backTime, startTime, odd, bookDetailBean.getInfo().getDescription(),
                                type, bookDetailBean.getInfo().getBrowser_name()));
                    }
                    break;
                case "1":
                    fragmentList.add(FragmentContent.getInstance(viewPager, bookDetailBean.getInfo().getContents()));
                    break;
            }
        }
        // Viewpager的适配器
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Each detail load installs a fresh adapter, replacing the previous pages, and then links
        // the tabs to the new pager.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);   // 让tablayout和viewpager联动
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Asks for confirmation before sending the cancellation with the reservation id.
            // Success arrives in commenSuccess, which closes the screen.
            case R.id.activity_bookshelf_cancle_btn:
                NoticeDialog.showDeleteNoticeDialog(BookShelfDetailActivity.this, R.drawable.notice_tishi, "您确定要取消预约该书籍？", "确定", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // 请求取消预约
                        showLoadingDialog();
                        bookCanclePresenter.cancleBorrowBook(MyApplication.token, id);
                    }
                });
                break;
            case R.id.activity_bookshelf_dismiss_view:
                finish();
                break;
            case R.id.activity_bookshelfdetail_back_img:
                finish();
                break;
            // The invite text and the top share icon behave the same. When is_bank_phone is "1" a
            // share link is requested; otherwise the login screen opens from the application
            // context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
            case R.id.activity_bookshelfdetail_invite_tv:  // 邀请
                //先判断是否登陆了
                if ("1".equals(SpUtil.getString("is_bank_phone"))) {
                    sharePresenter.share("1", MyApplication.token, bookID, bookCityID);
                } else {
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            // The top collect label and the count label below send the same request, chosen by
            // isCollection.
            case R.id.activity_bookshelfdetail_topcollection_img:  // 上方的收藏
                if (isCollection) {  // 取消收藏
                    collectPresenter.handleCollect("2", "2", bookCityID, bookID, MyApplication.token, 0);
                } else {
                    collectPresenter.handleCollect("1", "2", bookCityID, bookID, MyApplication.token, 1);
                }
                break;
            case R.id.activity_bookshelfdetail_topshare_img:  //上方的邀请
                if ("1".equals(SpUtil.getString("is_bank_phone"))) {
                    sharePresenter.share("1", MyApplication.token, bookID, bookCityID);
                } else {
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            // Buying does not open the purchase screen directly. The result of the borrow check
            // arrives in canBorrow or cannotBorrow.
            case R.id.activity_bookshelfdetail_buy_tv:  // 购买
                // 先请求是否可以借阅该书籍
                canBorrowPresenter.canBorrow(MyApplication.token);
                break;
            case R.id.activity_bookshelfdetail_collectionnum_tv:   // 点收藏（查看现在是什么状态）
                if (isCollection) {  // 取消收藏
                    collectPresenter.handleCollect("2", "2", bookCityID, bookID, MyApplication.token, 0);
                } else {
                    collectPresenter.handleCollect("1", "2", bookCityID, bookID, MyApplication.token, 1);
                }
                break;
            case R.id.activity_bookshelfdetail_header_img: // 大图
                // Uses the cover URL from the last loaded detail.
                Intent intent = new Intent(BookShelfDetailActivity.this, BigImageActivity.class);
                intent.putExtra("imageurl", bookDetailBean.getInfo().getThumb());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getBookDetail(BookDetailBean bookDetailBean) {
        dismissDialog();
        this.bookDetailBean = bookDetailBean;
        // Only type "0" shows the cancel-reservation button, and any other value hides it.
        switch (type) {
            case "0":
                cancleBtn.setVisibility(View.VISIBLE);
                break;
            default:
                cancleBtn.setVisibility(View.GONE);
                break;
        }
        // 该书籍是否被自己购买了
        if ("1".equals(bookDetailBean.getInfo().getPay_is()))
            isBuy = true;
        else
            isBuy = false;
        topTitleTv.setText("详情");
        // The top label shows the raw count string from the server. The same count is later parsed
        // into collectionNum.
        topCollectionTv.setText(bookDetailBean.getInfo().getCollect_count());  //设置收藏数
        // 书名
        titleTv.setText(bookDetailBean.getInfo().getTitle());
        // 设置封面图
        ImageManager.loadUrlImage3(headerImg, bookDetailBean.getInfo().getThumb());
        // 阅读人数
        readNumTv.setText(bookDetailBean.getInfo().getBorrow_count() + "人读过");
        // 收藏量
        collectionNumTv.setText(bookDetailBean.getInfo().getCollect_count());
        // For example, "12" becomes 12. A non-numeric or null count makes Integer.parseInt throw
        // before the rest of the screen is filled.
        collectionNum = Integer.parseInt(bookDetailBean.getInfo().getCollect_count());
        if ("1".equals(bookDetailBean.getInfo().getIs_collect())) {  //已经收藏了
            isCollection = true;
            // setBounds is required because setCompoundDrawables, unlike the IntrinsicBounds
            // variant, draws the drawable at whatever bounds it already has. The same drawable is
            // set on both the lower and the top collect labels.
            Drawable drawable = getResources().getDrawable(R.drawable.shoucang_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionNumTv.setCompoundDrawables(drawable, null, null, null);
            // 上方收藏
            topCollectionTv.setCompoundDrawables(drawable, null, null, null);
        } else {  // 未收藏
            isCollection = false;
            Drawable drawable = getResources().getDrawable(R.drawable.weishoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionNumTv.setCompoundDrawables(drawable, null, null, null);
            topCollectionTv.setCompoundDrawables(drawable, null, null, null);   // 上方收藏
        }
        authorTv.setText(bookDetailBean.getInfo().getAuthor());
        //判断该书是否被借阅了
        if ("1".equals(bookDetailBean.getInfo().getIs_borrow())) {
            isBorrow = true;   //已借
        } else {
            isBorrow = false;   // 未借
        }
        // A bought book hides the buy button and the divider next to the invite text.
        if (isBuy) {  // 书已购买
            inviteLine.setVisibility(View.GONE);
            buyImg.setVisibility(View.GONE);
        } else {
            inviteLine.setVisibility(View.VISIBLE);
            buyImg.setVisibility(View.VISIBLE);
        }

        // These values are re-read from the intent on every load, so they stay as the launching
        // screen passed them.
        borrowTime = getIntent().getStringExtra("borrowTime");
        backTime = getIntent().getStringExtra("backTime");
        startTime = getIntent().getStringExtra("startTime");
        oid = bookDetailBean.getInfo().getOdd();
        buyTime = bookDetailBean.getInfo().getPay_time();
        // Turns the pay_way code into a display label through payType(String).
        buyType = payType(bookDetailBean.getInfo().getPay_way());
        odd = getIntent().getStringExtra("odd");
        // Must come after every field above is set, because the fragments receive these values
        // when they are created.
        addTabTags();
        initViewpager();
    }

    @Override
    public void getBookDetailError() {
        dismissDialog();
    }

    @Override
    public void collectSuccess(String message, int type) {
        // A message of "1" means the book is now collected, and any other message is treated as
        // uncollected. For example, a count of 12 becomes 13 after collecting and returns to 12
        // after uncollecting, shown on both labels.
        if ("1".equals(message)) {  // 收藏成功
            isCollection = true;
            Drawable drawable = getResources().getDrawable(R.drawable.shoucang_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionNumTv.setCompoundDrawables(drawable, null, null, null);
            // 上方收藏
            topCollectionTv.setCompoundDrawables(drawable, null, null, null);
            collectionNum++;
            topCollectionTv.setText(collectionNum + "");
            collectionNumTv.setText(collectionNum + "");
            ToastUtil.show("收藏成功");
        } else {
            isCollection = false;
            Drawable drawable = getResources().getDrawable(R.drawable.weishoucang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionNumTv.setCompoundDrawables(drawable, null, null, null);
            topCollectionTv.setCompoundDrawables(drawable, null, null, null);
            collectionNum--;
            topCollectionTv.setText(collectionNum + "");
            collectionNumTv.setText(collectionNum + "");
            ToastUtil.show("取消收藏");
        }
    }

    @Override
    public void collectError() {
        // Only closes the loading dialog, so the icon and count stay as they were.
        dismissDialog();
    }

    @Override
    public void canBorrow() {   // 可以购买
        // The borrow check passed, so the purchase screen opens with the book's ids, cover, title,
        // author and price.
        intent = new Intent(BookShelfDetailActivity.this, BuyBookActivity.class);
        intent.putExtra("bookId", bookID);
        intent.putExtra("bookCityId", bookCityID);
        intent.putExtra("headerImg", bookDetailBean.getInfo().getThumb());   //图片
        intent.putExtra("title", bookDetailBean.getInfo().getTitle());   //标题
        intent.putExtra("author", bookDetailBean.getInfo().getAuthor());   //作者
        intent.putExtra("prize", bookDetailBean.getInfo().getPrice());
        startActivity(intent);
    }

    @Override
    public void cannotBorrow(String status) {   // 不可购买
        // Status "2" (not a member) offers a VIP order, "3" (deposit too low) offers a deposit
        // order, and "-1" opens login. Any other status does nothing.
        switch (status) {
            case "2":   //不是会员
                NoticeDialog.showCancleNoticeDialog(this, R.drawable.notice_huiyuan, "您还不是会员", "成为会员才能借阅", "", "立即购买", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // 生成会员订单
                        showLoadingDialog();
                        // payType must be set before createOrder, because getDetailSuccess
                        // branches on it to pick the payment screen.
                        payType = "1";
                        orderPresenter.createOrder(MyApplication.token, "1");
                    }
                });
                break;
            case "3":   //押金不足
                NoticeDialog.showCancleNoticeDialog(this, R.drawable.notice_yajin, "您的押金不足", "暂不能借阅", "", "去充值", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // 生成押金订单
                        showLoadingDialog();
                        // Sets payType to "2", which makes the order callback open the deposit
                        // top-up screen.
                        payType = "2";
                        orderPresenter.createOrder(MyApplication.token, "2");
                    }
                });
                break;
            case "-1":   //未登录
                MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    @Override
    public void commenSuccess() {
        // Called after a successful reservation cancellation; it shows a notice and closes the
        // screen.
        dismissDialog();
        ToastUtil.show("取消预约成功");
        finish();
    }

    @Override
    public void commenError() {
        dismissDialog();
    }

    private String payType(String type) {
        // Maps a pay_way code to a label: "1" is Alipay, "2" is WeChat and "3" is balance. Any
        // other code gives an empty string, and a null code throws in the string switch.
        switch (type) {
            case "1":
                return "支付宝";
            case "2":
                return "微信";
            case "3":
                return "余额购买";
        }
        return "";
    }

    // 出现的动画
    private void setTitleAnimIn(View view, boolean isDown) {
        ObjectAnimator animator;
        // isDown moves the view from its resting place down by its own measured height, and false
        // moves it back to rest, each over 200 ms.
        if (isDown) {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
        }
        animator.setDuration(200);
        animator.start();
    }

    private void changeTitleUIWithScroll() {
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed right away so the setup runs once. The bar's height is read after
                // layout, when it is no longer zero.
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int titleLayoutHeight = topLayout.getHeight();
                // When the custom scroll view reports its action-up event, the screen closes.
                scrollView.setOnActionUpListener(new UserDefineScrollView.OnActionUpListener() {
                    @Override
                    public void onActionUp() {
                        finish();
                    }
                });

                scrollView.setScrollViewListener(new ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Example with a 120-pixel bar: scrolling down to y=150 while overAnim is
                        // false slides the bar and sets overAnim. Scrolling back up to y=100
                        // restores the bar and clears the flag. Other moves cause no animation.
                        int dy = y - oldy;
                        if (dy > 0) {
                            if (y > titleLayoutHeight && !overAnim) {
                                setTitleAnimIn(topLayout, true);   //从上划出
                                overAnim = true;
                            }
                        } else {
                            if (y < titleLayoutHeight && overAnim) {  //从下划出
                                setTitleAnimIn(topLayout, false);
                                overAnim = false;
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the UMeng share API so the share flows it started can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the collect, detail and borrow-check presenters from this view.
        collectPresenter.detachView(this);
        bookDetailPresenter.detachView(this);
        canBorrowPresenter.detachView(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path goes through here, so each one uses no enter animation and the vertical
        // close animation.
        overridePendingTransition(0, R.anim.close_exit_vertical);
    }
}

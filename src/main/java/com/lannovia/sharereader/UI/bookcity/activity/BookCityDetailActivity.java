/*
 * Shows the detail page of one book city, picked by the "bid" intent extra. initView reads the
 * extras and binds the views, and initPresenter then starts the detail request. getDetailSuccess
 * fills the banner, title, collect state, distance and a two-page tab pager from the response. The
 * detail field stays null until that callback arrives, so the share, map and call handlers check
 * it first. Collect toggles go through CollectPresenter, whose result updates the icon and count
 * in place. Sharing first fetches a share link, then asks for storage permission before opening
 * the share board.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.fragment.BookListFragment;
import com.lannovia.sharereader.UI.bookcity.fragment.H5Fragment;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BigImageActivity;
import com.lannovia.sharereader.UI.other.MapActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BookCityDetail;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.presenter.BookCityDetailPresenter;
import com.lannovia.sharereader.presenter.CollectPresenter;
import com.lannovia.sharereader.presenter.SharePresenter;
import com.lannovia.sharereader.utils.GlideImageLoader;
import com.lannovia.sharereader.utils.ShareTools;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.permission.DialogUtil;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.CollectView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.widget.headerviewpager.HeaderFragmentAdapter;
import com.lannovia.sharereader.widget.headerviewpager.HeaderViewPager;
import com.lannovia.sharereader.widget.headerviewpager.HeaderViewPagerFragment;
import com.lannovia.sharereader.widget.mlayout.ChannelBean;
import com.lannovia.sharereader.widget.mlayout.ZTabLayout;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the book city detail through IDetailView<BookCityDetail> and collect results through
 * CollectView. It also handles clicks on its own views through the single onClick switch.
 */
public class BookCityDetailActivity extends BaseActivity implements View.OnClickListener, IDetailView<BookCityDetail>, CollectView {
    private Banner banner;
    private TextView mTitleView, mDescView, mCollectionNum, mDistanceView;
    private AutoLinearLayout mCallLayout, mDistanceLayout;
    private AutoRelativeLayout tuijianLayout;
    private BookCityDetailPresenter mPresenter;
    /**
     * Holds the last loaded detail. It is null before getDetailSuccess runs, which is why share,
     * distance and call all test it before reading getInfo().
     */
    private BookCityDetail detail;
    private String bid, title, latitude, longitude;
    /**
     * Tabs and fragments are matched by index: position 0 is the shelf list and position 1 is the
     * introduction page. onPageSelected relies on both lists keeping this order.
     */
    public List<ChannelBean> titles = new ArrayList<>();
    public List<HeaderViewPagerFragment> fragments = new ArrayList<>();

    private HeaderViewPager scrollableLayout;
    private ZTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * These are the not-collected and collected icons. Their bounds are set once in initView
     * because setCompoundDrawables draws a drawable at whatever bounds it already has.
     */
    private Drawable weizhoucang, yishoucang;
    private SharePresenter sharePresenter;
    private CollectPresenter connectPresenter;
    /**
     * Chooses the action sent on the next tap: "2" (cancel) when true, "1" (collect) when false.
     * It is set from the server's is_collect value and again after each successful toggle.
     */
    private boolean isCollected = false;

    @Override
    public int initLayout() {
        return R.layout.activity_bookcity_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter = new BookCityDetailPresenter(this);
        showLoadingDialog();
        // Relies on bid, latitude and longitude already read from the launch intent in initView.
        // The loading dialog is closed in getDetailSuccess or getDetailError.
        mPresenter.getBookCityDetail(bid, MyApplication.token, latitude,longitude);
        // The share presenter reports back through an anonymous IDetailView<ShareBean>. When a
        // share link arrives, it requests write-storage permission with request code 8 and only
        // then opens the share board. A denial or an error does nothing.
        sharePresenter = new SharePresenter(new IDetailView<ShareBean>() {
            @Override
            public void getDetailSuccess(final ShareBean shareBean) {
                XPermissionUtils.requestPermissions(BookCityDetailActivity.this, 8,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                ShareTools shareTools = new ShareTools();
                                // detail is non-null here because share() is only called after the
                                // detail has loaded. The institution nickname is passed along with
                                // the link, thumbnail and description.
                                shareTools.shareBoard(BookCityDetailActivity.this, shareBean.getShare_url(), detail.getInfo().getNickname(), shareBean.getThumb(), shareBean.getDescription());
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
        connectPresenter = new CollectPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("详情");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightResource2(R.drawable.fenxaing);
        // The search icon opens SearchBookActivity with this page's bid as an extra.
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BookCityDetailActivity.this, SearchBookActivity.class).putExtra("bid", bid));
            }
        });
        setTitleRightClick2( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An "is_bank_phone" value of "1" means a phone is bound. Only then is a share
                // link requested, with type "3", and only once the detail it names has arrived.
                if("1".equals(SpUtil.getString("is_bank_phone"))){
                    if (detail != null) {
                        sharePresenter.share("3", MyApplication.token, detail.getInfo().getId(), bid);
                    }
                }else{             //没有绑定手机，弹出登录页面
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        // These extras must be read before initPresenter uses bid, latitude and longitude for the
        // detail request.
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        title = intent.getStringExtra("title");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        banner = findViewById(R.id.banner_detail);
        mTitleView = findViewById(R.id.tv_title);
        mDescView = findViewById(R.id.tv_desc);
        mCollectionNum = findViewById(R.id.tv_collection_num);
        mCollectionNum.setOnClickListener(this);
        mDistanceView = findViewById(R.id.tv_distance);
        mDistanceLayout = findViewById(R.id.ll_distance);
        mCallLayout = findViewById(R.id.ll_call);
        mDistanceLayout.setOnClickListener(this);
        mCallLayout.setOnClickListener(this);
        scrollableLayout = findViewById(R.id.layout_scrollable);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager_layout);
        addTabTags();
        // Minimum width and height give each icon its natural size. Without bounds,
        // setCompoundDrawables would draw nothing.
        weizhoucang = this.getResources().getDrawable(R.drawable.weishoucang);
        weizhoucang.setBounds(0, 0, weizhoucang.getMinimumWidth(), weizhoucang.getMinimumHeight());
        yishoucang = this.getResources().getDrawable(R.drawable.shoucang_black);
        yishoucang.setBounds(0, 0, yishoucang.getMinimumWidth(), yishoucang.getMinimumHeight());

        tuijianLayout = findViewById(R.id.rl_tuijian);
        tuijianLayout.setOnClickListener(this);
    }

    /**
     * Builds the two tab labels, shelf and institution introduction, with empty type strings.
     * Their order must match the fragments added in initViewpager.
     */
    private void addTabTags() {
        titles.clear();
        ChannelBean shelfTab = new ChannelBean();
        shelfTab.setTabName("书架");
        shelfTab.setTabTypeString("");
        titles.add(shelfTab);
        ChannelBean introTab = new ChannelBean();
        introTab.setTabName("机构介绍");
        introTab.setTabTypeString("");
        titles.add(introTab);
        mTabLayout.setDataList(titles);
    }

    /**
     * Creates the shelf list for bid and an H5Fragment for the given contents text, in the tab
     * order. It wires them to the pager and tab layout, and keeps the scrolling header tied to
     * whichever page is visible.
     */
    private void initViewpager(String details) {
        fragments.clear();
        HeaderViewPagerFragment fragment = (HeaderViewPagerFragment) BookListFragment.getInstance(bid);
        fragments.add(fragment);
        HeaderViewPagerFragment h5Fragment = (HeaderViewPagerFragment) H5Fragment.getInstance(details);
        fragments.add(h5Fragment);
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switches the header layout's scroll target to the selected page's fragment.
                // Switching to page 1, for example, makes the introduction drive the header
                // collapse.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    @Override
    public void getDetailError() {
        // On failure only the loading dialog is closed, and detail stays null.
        dismissDialog();
    }

    @Override
    public void getDetailSuccess(final BookCityDetail detail) {
        dismissDialog();
        this.detail = detail;
        banner.setImages(detail.getInfo().getImgs())
                .setImageLoader(new GlideImageLoader())
                .isAutoPlay(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A tapped banner image opens full size, using the image URL at the same
                        // position in the list passed to setImages.
                        startActivity(new Intent(BookCityDetailActivity.this, BigImageActivity.class).putExtra("imageurl", detail.getInfo().getImgs().get(position)));
                    }
                })
                .setBannerStyle(0)
                .setIndicatorGravity(6)
                .start();
        mTitleView.setText(detail.getInfo().getNickname());
        mDescView.setText("书籍" + detail.getInfo().getBooks() + " 会员" + detail.getInfo().getUsers());

        // Only "0" and "1" are handled. Any other value leaves isCollected at its current value
        // and the collection text without an icon.
        switch (detail.getInfo().getIs_collect()) {
            case "0": isCollected = false;
                mCollectionNum.setCompoundDrawables(null, weizhoucang, null, null);
                break;
            case "1": isCollected = true;
                mCollectionNum.setCompoundDrawables(null, yishoucang, null, null);
                break;
        }

        // The count is kept as text. collectSuccess later parses it back to an integer, so it must
        // be plain digits.
        mCollectionNum.setText(detail.getInfo().getCollect_count());
        mDistanceView.setText("距离您" + detail.getInfo().getKilometers());
        initViewpager(detail.getInfo().getContents());
        // Page 0 is set by hand because onPageSelected does not fire for the page shown first.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_collection_num:        //书城收藏
                // The dialog is closed in collectSuccess or collectError. The first argument is
                // the action code, and collectSuccess receives the same code back as its type.
                showLoadingDialog();
                if (isCollected) {
                    connectPresenter.handleCollect("2", "1", bid, "", MyApplication.token, 0);
                } else {
                    connectPresenter.handleCollect("1", "1", bid, "", MyApplication.token, 0);
                }
                break;
            case R.id.ll_distance:
                // Opens the map with the institution's own coordinates and the current area name,
                // not the user's location sent in the detail request.
                if (detail != null) {
                    startActivity(new Intent(this, MapActivity.class)
                            .putExtra("latitude", detail.getInfo().getLatitude())
                            .putExtra("longitude", detail.getInfo().getLongitude())
                            .putExtra("city", Constant.AREANAME));
                }
                break;
            case R.id.ll_call:
                // Like the distance, the phone comes from the loaded detail.
                if (detail == null) {
                    break;
                }
                // A null or empty phone shows the "no phone" toast instead of the call dialog.
                if (!TextUtils.isEmpty(detail.getInfo().getTel())) {
                    NoticeDialog.showCallNoticeDialog(this, "机构电话：" + detail.getInfo().getTel(), new NoticeDialog.DialogIknowClickInterface() {
                        @Override
                        public void bottonBtnIknowClick() {
                            // Calling needs CALL_PHONE, requested with code 0 after the user
                            // confirms in the notice dialog. A permanent denial opens the
                            // permission-settings dialog; a one-time denial is ignored.
                            XPermissionUtils.requestPermissions(BookCityDetailActivity.this, 0, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    callPhone(detail.getInfo().getTel());
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                    if (alwaysDenied) {
                                        DialogUtil.showPermissionManagerDialog(mContext, "拨打电话");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtil.show("暂无机构电话");
                }
                break;
            case R.id.rl_tuijian:
                startActivity(new Intent(BookCityDetailActivity.this, RecommendedActivity.class).putExtra("bid", bid));
                break;
            default:
                break;
        }
    }

    private void callPhone(String phone) {
        // ACTION_CALL dials at once without the dialer screen, which is why the permission above
        // must be granted first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Updates the page locally instead of reloading the detail. For example, with a count of "12",
     * type "1" shows the collected icon and "13", and type "2" shows the uncollected icon and
     * "11". Either case also flips isCollected.
     */
    @Override
    public void collectSuccess(String type, int position) {
        dismissDialog();
        switch (type) {
            case "1":
                mCollectionNum.setCompoundDrawables(null, yishoucang, null, null);
                Integer nowNum = Integer.valueOf(mCollectionNum.getText().toString()) + 1;
                mCollectionNum.setText(nowNum + "");
                isCollected = true;
                break;
            case "2":  mCollectionNum.setCompoundDrawables(null, weizhoucang, null, null);
                Integer cancelNum = Integer.valueOf(mCollectionNum.getText().toString()) - 1;
                mCollectionNum.setText(cancelNum + "");
                isCollected = false;
                break;
        }
    }

    @Override
    public void collectError() {
        // On failure the icon, count and isCollected keep their previous values, so the next tap
        // retries the same action.
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK needs activity results forwarded to finish share flows started from
        // the share board.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the detail presenter when the activity is destroyed.
        mPresenter.detachView(this);
        mPresenter.detachView(this);
    }
}

/*
 * Shows a scrolling list of entries fetched for the device's coordinates, under a header with an
 * image banner, two count labels and a location-error row, plus a title bar that fades in as the
 * list scrolls. Coordinates come from a one-shot location fix (at most one attempt per 48 hours
 * after a permission denial) or from the address chooser. Either way they end up in
 * mLatitude/mLongitude and in Constant, and then refreshData asks bookCityPresenter for page 1.
 * The presenter answers through the BookCityView callbacks: onGetBookCityData replaces mList,
 * onUpDataBookCityData appends to it, and noMoreData, emptyData and getBookCityError only end the
 * indicators or roll back the page counter. Collect taps go through connectPresenter and come back
 * in collectSuccess, which flips the row's is_collect flag.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.adapter.BookCityAdapter;
import com.lannovia.sharereader.UI.bookcity.choosearea.ChooseAddressActivity;
import com.lannovia.sharereader.UI.bookshelf.BookShelfActivity;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.WebActivity;
import com.lannovia.sharereader.UI.person.PersonCenterActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.base.BaseRecyclerAdapter;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BannerInfo;
import com.lannovia.sharereader.model.bean.BookCity;
import com.lannovia.sharereader.presenter.BookCityPresenter;
import com.lannovia.sharereader.presenter.CollectPresenter;
import com.lannovia.sharereader.presenter.PublicPresenter;
import com.lannovia.sharereader.utils.GlideImageLoader;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.baidumap.LocationService;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.view.BannerView;
import com.lannovia.sharereader.view.BookCityView;
import com.lannovia.sharereader.view.CollectView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 书城页面
 */
public class BookCityActivity extends BaseActivity implements View.OnClickListener, BannerView, BookCityView, CollectView {

    /**
     * Header inflated in initView and added to the list; it holds the banner, the two count labels
     * and the location-error row.
     */
    private View headerView;
    private LinearLayoutManager linearLayoutManager;
    private AutoRelativeLayout mTitleView;

    private XRecyclerView mListView;
    private BookCityAdapter mAdapter;
    /**
     * Backing list handed to the adapter; a page-1 reply replaces its contents and a load-more
     * reply appends to them. Positions from the collect callback index straight into it.
     */
    private List<BookCity.ListBean> mList = new ArrayList<>();
    private TextView mReadedNum;
    private TextView mSignInNum;
    private TextView mBannerIndex;
    private AutoRelativeLayout adLayout;
    /**
     * mScrollY is the total vertical scroll, never below 0; mAdLayoutHight is re-read from the
     * header ad layout on every scroll and sets how fast the title bar fades in.
     */
    private int mAdLayoutHight, mScrollY = 0;
    //搜索
    private ImageView mSousuoView;
    //登录
    private TextView mLoginView;
    //个人中心
    private ImageView mHeaderImg;
    //地址选择
    private TextView mAddressView;
    private ImageView mAddressImgView;
    /**
     * Request code for both ways of opening the address chooser (address label and error dialog
     * button); onActivityResult matches on it.
     */
    private final int CHOOSE_ADDRESS = 3001;
    //定位错误
    private AutoRelativeLayout lactionerrorView;
    private AutoRelativeLayout locationErrorView;
    private GeoCoder mSearch;
    //书城banner
    private PublicPresenter bannerPresenter;
    private Banner banner;
    private TextView bannerText;
    /**
     * bannerList keeps the full items so a click can read the url; bannerStringList and
     * bannerTextList hold the image and title of the same item at the same index.
     */
    private List<BannerInfo.ListBean> bannerList = new ArrayList<>();
    private List<String> bannerStringList = new ArrayList<>();
    private List<String> bannerTextList = new ArrayList<>();
    private int mBannerCount;
    //书城网络请求
    private BookCityPresenter bookCityPresenter;
    /**
     * An empty string means no coordinates yet; search, pull-to-refresh and onResume all test for
     * that before using them.
     */
    private String mLatitude = "";
    private String mLongitude = "";
    /**
     * Fixed query values sent with every list request; pages are 1-based and each holds limit (6)
     * entries.
     */
    private String type = "0";
    private String title = "";
    private String token = "";
    /**
     * Set back to 1 by refreshData, increased by onLoadMore and decreased again in
     * getBookCityError when a load-more fails.
     */
    private int mUrlPageIndex = 1;
    private int limit = 6;
    //首页书架
    private TextView bookShelfTv;
    //收藏
    private CollectPresenter connectPresenter;

    //定位
    private LocationService locationService;
    /**
     * Receives the fix from the LocationService started in openLocation; whatever the outcome, it
     * stops the service, so each start gives a single result.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a server-error fix leaves the stored coordinates as they were;
            // the code after this block then decides using whatever is already stored.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Assembles a text report of the fix: common fields first, then POI names joined
                // with ";", then details that depend on the fix type.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                // GPS fixes add speed, satellites, altitude and accuracy status; network fixes add
                // altitude only when one is present.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // Kept in two places: the fields feed this screen's requests, and Constant is what
                // onActivityResult reads back after the address chooser.
                mLatitude = String.valueOf(location.getLatitude());
                mLongitude = String.valueOf(location.getLongitude());
                Constant.Latitude = mLatitude;
                Constant.Longitude = mLongitude;
            }

            // This check passes once any coordinates are stored, whether from this fix, an earlier
            // fix or the address chooser. The district overwrites Constant.AREANAME even when
            // empty, but the label keeps its old text in that case; with no location at all the
            // stored name stays.
            if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
                String nameStr = null != location ? location.getDistrict() : Constant.AREANAME;
                Constant.AREANAME = nameStr;
                if (!TextUtils.isEmpty(nameStr)) {
                    mAddressView.setText(nameStr);
                }
                //刷新
                refreshData();
                //关定位
                locationService.stop();
            } else {
                // No coordinates from any source, so the error row and the manual-location dialog
                // are shown instead of loading data.
                showGetLocationError();
                //关定位
                locationService.stop();
            }
        }
    };

    @Override
    public void initPresenter() {
        //书城banner
        bannerPresenter = new PublicPresenter(this);
        // The banner is fetched with "1" as soon as the presenter exists, without waiting for a
        // location, so it can show before the list loads.
        bannerPresenter.getBanner("1");
        //书城网络请求
        bookCityPresenter = new BookCityPresenter(this);
        //喜欢书籍
        connectPresenter = new CollectPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_bookcity;
    }

    @Override
    public void initView() {
        // The base title bar is hidden because this screen uses its own title_view laid over the
        // list.
        hideTitleView();
        //搜索
        mSousuoView = (ImageView) findViewById(R.id.iv_sousuo);
        mSousuoView.setOnClickListener(this);
        //登录
        mTitleView = (AutoRelativeLayout) findViewById(R.id.title_view);
        // The title bar starts fully transparent; the scroll listener below raises its alpha up to
        // 255.
        mTitleView.getBackground().setAlpha(0);//设置标题栏背景透明
        mLoginView = (TextView) findViewById(R.id.tv_home_login);
        mLoginView.setOnClickListener(this);
        //地址选择
        mAddressView = (TextView) findViewById(R.id.tv_address);
        mAddressView.setOnClickListener(this);
        mAddressImgView = (ImageView) findViewById(R.id.iv_address);
        //书架
        bookShelfTv = (TextView) findViewById(R.id.tv_home_bookshelf);
        bookShelfTv.setOnClickListener(this);
        //书城列表
        mListView = (XRecyclerView) findViewById(R.id.recycleview_bookcity);
        linearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(linearLayoutManager);
        //初始化头布，banner,阅读人数，签到
        headerView = View.inflate(this, R.layout.header_bookcity, null);
        banner = (Banner) headerView.findViewById(R.id.banner_bookcity);
        bannerText = (TextView) headerView.findViewById(R.id.tv_banner);
        mReadedNum = (TextView) headerView.findViewById(R.id.tv_readednum);
        mSignInNum = (TextView) headerView.findViewById(R.id.tv_signinnum);
        mBannerIndex = (TextView) headerView.findViewById(R.id.tv_banner_index);
        //定位失败
        locationErrorView = (AutoRelativeLayout) headerView.findViewById(R.id.locationerror);
        //增加头布
        mListView.addHeaderView(headerView);
        //初始化适配器
        mAdapter = new BookCityAdapter(mList);
        mListView.setAdapter(mAdapter);
        //自定义控件，监听事件
        mAdapter.setOnCollectClick(new BookCityAdapter.OnCollectClick() {
            @Override
            public void onCollectClick(int position) {
                // Only the collect icon's row reaches here; the loading dialog shown next is
                // closed by collectSuccess or collectError.
                BookCity.ListBean listBean = mList.get(position);
                showLoadingDialog();
                // 0未收藏，1已收藏
                String is_collect = listBean.getIs_collect();

                // "0" maps to state 0 and "1" to state 1; any other value leaves state at -1, so
                // neither case below runs and no request is sent. A null is_collect would make the
                // string switch throw a NullPointerException.
                int state = -1;
                switch (is_collect) {
                    case "0":
                        //未收藏
                        state = 0;
                        break;
                    case "1":
                        //已收藏
                        state = 1;
                        break;
                }
                switch (state) {
                    case 0:
                        //书籍ID
                        String bookId = listBean.getId();
                        String type = "1";
                        String nid = "";
                        String token = MyApplication.token;
                        String collect = "1";
                        // Asks to add the book (collect "1", type "1", empty nid). The position is
                        // passed along so collectSuccess updates the same row of mList.
                        connectPresenter.handleCollect(collect, type, bookId, nid, token, position);
                        break;
                    case 1:
                        bookId = listBean.getId();
                        type = "1";
                        nid = "";
                        token = MyApplication.token;
                        // collect "2" asks to remove the book; collectSuccess maps a "2" reply
                        // back to is_collect "0".
                        collect = "2";
                        connectPresenter.handleCollect(collect, type, bookId, nid, token, position);
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookCity.ListBean>() {
            @Override
            public void onItemClick(View view, int position, BookCity.ListBean data) {
                // The detail screen gets the book id, the nickname as its title and the
                // coordinates used for this list.
                startActivity(new Intent(BookCityActivity.this, BookCityDetailActivity.class)
                        .putExtra("bid", data.getId())
                        .putExtra("title", data.getNickname())
                        .putExtra("latitude", mLatitude)
                        .putExtra("longitude", mLongitude));
            }
        });

        adLayout = (AutoRelativeLayout) headerView.findViewById(R.id.rl_bookcity_ad);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read on every scroll rather than once, since the measured height is only valid
                // after layout has run.
                mAdLayoutHight = adLayout.getMeasuredHeight();

                //定义总成共划过的距离，初始和复位的时候为0（原始位置）
                if ((mScrollY + dy) >= 0) {//这里对可能的越界问题进行了控制
                    mScrollY += dy;
                }
                // Example: height 400 and mScrollY 100 give 100/400*255 = 63. Alpha reaches 126 at
                // 199 and jumps to 255 from 200. A height of 0 makes the threshold 0, so the else
                // branch sets 255 and no division happens.
                if (mScrollY < mAdLayoutHight / 2) {
                    int s = (int) (new Float(mScrollY) / new Float(mAdLayoutHight) * 255);
                    mTitleView.getBackground().setAlpha(s);
                } else {
                    mTitleView.getBackground().setAlpha(255);
                }
                // Labels and the address icon turn dark once the list has moved more than 1 px,
                // and go back to white at the top.
                if (mScrollY > 1) {
                    mLoginView.setTextColor(getResources().getColor(R.color.text_color_333333));
                    mAddressView.setTextColor(getResources().getColor(R.color.text_color_333333));
                    mAddressImgView.setColorFilter(getResources().getColor(R.color.text_color_333333));
                } else {
                    mLoginView.setTextColor(getResources().getColor(R.color.white));
                    mAddressView.setTextColor(getResources().getColor(R.color.white));
                    mAddressImgView.setColorFilter(getResources().getColor(R.color.white));
                }
            }
        });
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 if a latitude is known; otherwise it tries to
                // locate again, subject to the 48-hour rule in openLocation.
                if (!TextUtils.isEmpty(mLatitude)) {
                    refreshData();
                } else {
                    openLocation();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is increased before the request; getBookCityError takes it back if the
                // request fails, so a retry asks for the same page.
                mUrlPageIndex++;
                bookCityPresenter.getBookCityIndex(type, title, MyApplication.token, mLatitude, mLongitude, mUrlPageIndex, limit);
            }
        });

        mLoginView = (TextView) findViewById(R.id.tv_home_login);
        mLoginView.setOnClickListener(this);
        // The avatar opens the personal center; onResume decides whether it or the login label is
        // visible. openLocation runs last because its error path touches locationErrorView and
        // mListView, which must already exist.
        mHeaderImg = (ImageView) findViewById(R.id.img_home_header);
        mHeaderImg.setOnClickListener(this);
        //开启定位
        openLocation();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden error row takes no space in the header.
     */
    private void showLoacationErrorView(boolean isShow) {
        if (isShow) {
            locationErrorView.setVisibility(View.VISIBLE);
        } else {
            locationErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 用当前的经纬度
     * mLatitude
     * mLongitude
     * 刷新数据
     */
    private void refreshData() {
        showLoacationErrorView(false);
        //获取书城数据
        mUrlPageIndex = 1;
        // Page 1 replies arrive in onGetBookCityData, which replaces mList instead of appending to
        // it.
        bookCityPresenter.getBookCityIndex(type, title, MyApplication.token, mLatitude, mLongitude, mUrlPageIndex, limit);
    }

    /**
     * 开启定位
     */
    private void openLocation() {
        //开始检测请求书城定位时间，若在48小时内，不用定位，弹出提示手动定位
        long requestLocationTime = SpUtil.getLong("requestLocationTime");
        // Both this value and the stored time are in seconds since the epoch.
        long currentTime = System.currentTimeMillis() / 1000;
        long betweenTime = currentTime - requestLocationTime;
        // Integer division rounds down. Example: stored 1,000,000 and now 1,172,000 give 172,000
        // s, which is 47 h, still under 48, so the error dialog is shown and no location is
        // requested.
        long houars = betweenTime / 60 / 60;
        // The stored time is only written after a permission denial (below), so this window starts
        // from the last denial.
        if (houars < 48) {//48小时内不再请求定位
            showGetLocationError();
            return;
        }
        //需要动态获取权限
        XPermissionUtils.requestPermissions(this, 1,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // A new service is made for each grant; mListener is registered before
                        // start so the first fix reaches it.
                        locationService = new LocationService(BookCityActivity.this);
                        //注册listener
                        locationService.registerListener(mListener);
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                        locationService.start();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        showGetLocationError();
                        // When the user chose never to be asked again, no time is stored, so the
                        // 48-hour window is not started.
                        if (!alwaysDenied) {//没勾选不再提醒，则存入时间
                            SpUtil.putLong("requestLocationTime", System.currentTimeMillis() / 1000);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_login:
                //去登录
                startActivity(new Intent(BookCityActivity.this, LoginActivity.class));
                break;
            case R.id.img_home_header:
                //个人中心
                startActivity(new Intent(BookCityActivity.this, PersonCenterActivity.class));
                break;
            case R.id.iv_sousuo:
                // Search needs coordinates; without them the location error dialog is shown
                // instead of opening it.
                if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
                    showGetLocationError();
                    return;
                }
                startActivity(new Intent(BookCityActivity.this, SearchActivity.class)
                        .putExtra("latitude", mLatitude)
                        .putExtra("longitude", mLongitude));
                break;
            case R.id.tv_address:
                //选择地址
                startActivityForResult(new Intent(BookCityActivity.this, ChooseAddressActivity.class), CHOOSE_ADDRESS);
                break;
            case R.id.tv_home_bookshelf:
                // A user is needed for the bookshelf; with none, the login screen opens instead.
                if (CurrentUserManager.getCurrentUser() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, BookShelfActivity.class));
                }
                break;

        }
    }


    @Override
    public void getBannerSuccess(BannerInfo bannerInfo) {
        // Integer.valueOf throws NumberFormatException if the count text is null or not a number,
        // and the banner would not be updated then.
        mBannerCount = Integer.valueOf(bannerInfo.getCount());
        bannerList.clear();
        bannerList.addAll(bannerInfo.getList());

        bannerStringList.clear();
        bannerTextList.clear();
        // Builds the parallel image and title lists in the same order, so a banner position
        // indexes bannerList and bannerTextList alike.
        for (int i = 0; i < bannerList.size(); i++) {
            bannerStringList.add(bannerList.get(i).getThumb());
            bannerTextList.add(bannerList.get(i).getName());
        }

        // Each successful reply restarts the banner with the rebuilt lists, autoplaying and
        // showing titles.
        banner.setImages(bannerStringList).setImageLoader(new GlideImageLoader())
                .isAutoPlay(true)
                .setBannerTitles(bannerTextList)
                .setBannerStyle(3).start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position picks both the page title and the url, which rests on the
                // parallel-list order set above.
                Intent intent = new Intent(BookCityActivity.this, WebActivity.class);
                intent.putExtra("title", bannerTextList.get(position));
                intent.putExtra("url", bannerList.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getBannerError() {
    }

    @Override
    public void onGetBookCityData(BookCity bookCity) {
        // Counts are only overwritten when the reply has them; otherwise the labels keep their
        // text, which onResume sets to zero for a logged-out user.
        if (!TextUtils.isEmpty(bookCity.getBooks())) {
            mReadedNum.setText(bookCity.getBooks() + "本");
        }
        if (!TextUtils.isEmpty(bookCity.getPunch())) {
            mSignInNum.setText(bookCity.getPunch() + "次");
        }
        // A page-1 reply replaces the list, then ends the pull-to-refresh indicator.
        mList.clear();
        mList.addAll(bookCity.getList());
        mAdapter.notifyDataSetChanged();
        mListView.refreshComplete();
    }

    @Override
    public void onUpDataBookCityData(BookCity bookCity) {
        if (!TextUtils.isEmpty(bookCity.getBooks())) {
            mReadedNum.setText(bookCity.getBooks() + "本");
        }
        if (!TextUtils.isEmpty(bookCity.getPunch())) {
            mSignInNum.setText(bookCity.getPunch() + "次");
        }

        // A later page is appended after the rows already shown, then the load-more indicator is
        // ended.
        mList.addAll(bookCity.getList());

        mAdapter.notifyDataSetChanged();
        mListView.loadMoreComplete();
    }

    @Override
    public void noMoreData(BookCity bookCity) {
        if (!TextUtils.isEmpty(bookCity.getBooks())) {
            mReadedNum.setText(bookCity.getBooks() + "本");
        }
        if (!TextUtils.isEmpty(bookCity.getPunch())) {
            mSignInNum.setText(bookCity.getPunch() + "次");
        }
        // Only updates the counts and marks the end of the list; mList keeps its rows and
        // mUrlPageIndex keeps its raised value until refreshData sets it back to 1.
        mListView.setNoMore(true);
    }

    @Override
    public void emptyData(BookCity bookCity) {
        if (!TextUtils.isEmpty(bookCity.getBooks())) {
            mReadedNum.setText(bookCity.getBooks() + "本");
        }
        if (!TextUtils.isEmpty(bookCity.getPunch())) {
            mSignInNum.setText(bookCity.getPunch() + "次");
        }
        // An empty reply leaves mList as it was and only ends the refresh indicator.
        mListView.refreshComplete();
    }

    @Override
    public void getBookCityError() {
        // The error reply does not say which request failed, so both the refresh and the load-more
        // indicators are ended. Only a load-more leaves the page above 1, so that page is taken
        // back and the retry asks for it again.
        mListView.refreshComplete();
        // Called even when no load-more was running, since this callback cannot tell which request
        // failed.
        mListView.loadMoreComplete();
        if (mUrlPageIndex > 1) {
            mUrlPageIndex--;
        }
    }

    @Override
    public void collectSuccess(String state, int position) {
        // The dialog is closed first, so it also closes for reply states that match neither case.
        dismissDialog();
        int stateInt = -1;
        // Reply "1" (added) becomes stateInt 0 and sets is_collect to "1"; reply "2" (removed)
        // becomes 1 and sets "0". Any other reply leaves the row unchanged.
        switch (state) {
            case "1":
                //收藏成功
                stateInt = 0;
                break;
            case "2":
                //已取消收藏
                stateInt = 1;
                break;
        }

        switch (stateInt) {
            case 0:
                mList.get(position).setIs_collect("1");
                mAdapter.notifyDataSetChanged();
                break;
            case 1:
                mList.get(position).setIs_collect("0");
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void collectError() {
        dismissDialog();
    }

    /**
     * Shows the header error row, ends any running refresh and offers manual location; the
     * chooser's result is handled in onActivityResult.
     */
    private void showGetLocationError() {
        showLoacationErrorView(true);
        mListView.refreshComplete();
        NoticeDialog.showLocationErrorDialog(this, R.drawable.dingweishibai, "定位获取失败", "请确认定位服务是否开启或检查网络设置",
                "手动定位", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // Uses the same request code as the address label, so both paths end in
                        // the same onActivityResult branch.
                        startActivityForResult(new Intent(BookCityActivity.this, ChooseAddressActivity.class), CHOOSE_ADDRESS);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged out: the login label shows and the counts are reset to zero. Logged in: the
        // avatar loads and, once coordinates exist, page 1 is reloaded each time the screen comes
        // back to the front.
        if (CurrentUserManager.getCurrentUser() == null) {
            mLoginView.setVisibility(View.VISIBLE);
            mHeaderImg.setVisibility(View.GONE);
            mReadedNum.setText("0本");
            mSignInNum.setText("0次");
        } else {
            ImageManager.loadHeaderImage(mHeaderImg, CurrentUserManager.getCurrentUser().getInfo().getHeader(), R.drawable.header_sy);
            mLoginView.setVisibility(View.GONE);
            mHeaderImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mLatitude)) {
                refreshData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so returning from the chooser without choosing still
        // re-applies whatever Constant holds and refreshes if a latitude is stored there.
        if (requestCode == CHOOSE_ADDRESS) {
            if (!TextUtils.isEmpty(Constant.AREANAME)) {
                mAddressView.setText(Constant.AREANAME);
            }
            if (!TextUtils.isEmpty(Constant.Latitude)) {
                mLatitude = Constant.Latitude;
                mLongitude = Constant.Longitude;
                refreshData();
            }
        }
    }

    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;

    //只用于主页退出APP
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats from a held key are ignored, so only separate presses count toward exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: presses at t and t+1500 ms exit the app; a second press at t+2500 ms shows the
        // toast again and restarts the 2000 ms window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.show("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            // Finishes every activity AppManager tracks, then ends the process.
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        // Stops a service that is still waiting for a fix when the screen is destroyed.
        if (locationService != null) {
            locationService.stop();
        }
    }
}

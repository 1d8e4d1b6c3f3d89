/*
 * Shows the signed-in user's personal center: a profile header from the cached current user,
 * counters and badges from a wallet request, a grid of feature tiles and a row of text links.
 * initPresenter requests the app config once, and getDetailSuccess stores it in configBean. The
 * wallet tile's balance extra and the support-phone link both read configBean, so until it arrives
 * they fall back to no extra or a toast. onResume reloads the profile and the wallet figures each
 * time the screen returns, using the views that initView looked up. The VIP tile requests VIP info
 * first, and getVipInfoSuccess then picks the screen to open from the reply's code.
 */
package com.lannovia.sharereader.UI.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookshelf.BookShelfActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.other.QRCodeActivity;
import com.lannovia.sharereader.UI.other.ShareActivity;
import com.lannovia.sharereader.UI.person.adapter.AdapterPersonGridview;
import com.lannovia.sharereader.UI.vip.MyVipActivity;
import com.lannovia.sharereader.UI.vip.NotVipActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.ConfigBean;
import com.lannovia.sharereader.model.bean.MyWalletBean;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.ConfigPresenter;
import com.lannovia.sharereader.presenter.MyVipPresenter;
import com.lannovia.sharereader.presenter.MyWalletPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.utils.imageload.ImageManager;
import com.lannovia.sharereader.utils.permission.DialogUtil;
import com.lannovia.sharereader.utils.permission.XPermissionUtils;
import com.lannovia.sharereader.value.PersonCenterFunction;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.VipView;
import com.lannovia.sharereader.widget.MaxGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles three kinds of callback: view clicks, the config result through IDetailView<ConfigBean>,
 * and the VIP-info result through VipView.
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener, IDetailView<ConfigBean>, VipView {
    private ImageView backImg;  //返回
    private ImageView settingImg;  //设置
    private ImageView haveXiaoxiImg;  //消息条数
    private RelativeLayout xiaoxiLayout;  //消息布局
    private MaxGridView gridView;
    private AdapterPersonGridview adapter;
    /**
     * Shared by every navigation branch; each branch replaces it before calling startActivity.
     */
    private Intent intent;
    private UserInfo.InfoBean userInfo;
    /**
     * Stays null until the config request succeeds, and stays null if it fails; code that reads it
     * must allow for that.
     */
    private ConfigBean configBean;
    //    个人信息
    private ImageView headerImg;
    private TextView nameTv;  //名字
    private ImageView vipLevelImg;  //VIP等级
    private TextView phoneTv;  //手机号
    private TextView signNumTv;  //签到数
    private TextView lendNumTv;  //借阅书籍数
    private TextView readNumTv;  //阅读书籍数
    //    功能连接及信息
    private TextView signTv;  //签到
    private TextView shareTv;  //分享
    private TextView scanningTv;  //扫一扫
    private TextView aboutTv;  //关于我们
    private TextView kefuTv;  //在线客服
    private TextView adviceTv;  //意见反馈

    private ConfigPresenter configPresenter;
    private MyWalletPresenter myWalletPresenter;
    private MyVipPresenter vipPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_person_center;
    }

    @Override
    public void initPresenter() {
        configPresenter = new ConfigPresenter(this);
        // The result arrives asynchronously in getDetailSuccess, or in getDetailError, which does
        // nothing.
        configPresenter.getConfig();
        // Only created here; its request runs only when the VIP tile is tapped.
        vipPresenter = new MyVipPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //        初始化用户头像、昵称等信息
        initPersonData();

        // A new presenter with an anonymous callback is built on every resume, so the badge, VIP
        // level and counters refresh each time the user comes back to this screen.
        myWalletPresenter = new MyWalletPresenter(new IDetailView<MyWalletBean>() {
            @Override
            public void getDetailSuccess(MyWalletBean bean) {
                // Only an exact "0" hides the unread dot; any other value, null included, shows
                // it. For example, "3" shows the dot.
                if ("0".equals(bean.getInfo().getMessage_count())) {
                    haveXiaoxiImg.setVisibility(View.GONE);
                } else {
                    haveXiaoxiImg.setVisibility(View.VISIBLE);
                }
                // This is a switch on a String, so a null vip throws. The image is shown first,
                // since an earlier "0" may have hidden it; "0" hides it again. Levels 1 to 9 swap
                // the drawable. Any other value leaves the drawable untouched.
                vipLevelImg.setVisibility(View.VISIBLE);
                switch (bean.getInfo().getVip()) {
                    case "0":
                        vipLevelImg.setVisibility(View.GONE);
                        break;
                    case "1":
                        vipLevelImg.setImageResource(R.drawable.v1);
                        break;
                    case "2":
                        vipLevelImg.setImageResource(R.drawable.v2);
                        break;
                    case "3":
                        vipLevelImg.setImageResource(R.drawable.v3);
                        break;
                    case "4":
                        vipLevelImg.setImageResource(R.drawable.v4);
                        break;
                    case "5":
                        vipLevelImg.setImageResource(R.drawable.v5);
                        break;
                    case "6":
                        vipLevelImg.setImageResource(R.drawable.v6);
                        break;
                    case "7":
                        vipLevelImg.setImageResource(R.drawable.v7);
                        break;
                    case "8":
                        vipLevelImg.setImageResource(R.drawable.v8);
                        break;
                    case "9":
                        vipLevelImg.setImageResource(R.drawable.v9);
                        break;
                }
                // The three counters are shown as the server returned them, with no formatting.
                signNumTv.setText(bean.getInfo().getPunch_count());
                lendNumTv.setText(bean.getInfo().getBorrow_count());
                readNumTv.setText(bean.getInfo().getRead_count());
            }

            @Override
            public void getDetailError() {
            }
        });
        myWalletPresenter.getMyWallet(MyApplication.token);
    }

    @Override
    public void initView() {
//        隐藏标题栏
        hideTitleView();

        backImg = findViewById(R.id.activity_personcenter_back_img);
        // The back arrow is tinted white with a colour filter instead of a separate drawable.
        backImg.setColorFilter(getResources().getColor(R.color.white));
        backImg.setOnClickListener(this);
        settingImg = findViewById(R.id.activity_personcenter_setting_img);
        settingImg.setOnClickListener(this);
        haveXiaoxiImg = findViewById(R.id.activity_personcenter_havexiaoxi_img);
        xiaoxiLayout = findViewById(R.id.activity_personcenter_xiaoxi_layout);
        xiaoxiLayout.setOnClickListener(this);
        gridView = findViewById(R.id.activity_personcenter_gridview);
        // The order in which tiles are added sets their grid positions; onItemClick indexes this
        // same list by position, so both must stay in step.
        final List<PersonCenterFunction> functionList = new ArrayList<>();
        functionList.add(PersonCenterFunction.JIFEN);
        functionList.add(PersonCenterFunction.VIP);
        functionList.add(PersonCenterFunction.WALLET);
        functionList.add(PersonCenterFunction.COLLECTION);
        functionList.add(PersonCenterFunction.WANTREAD);
        functionList.add(PersonCenterFunction.SHARE);
        adapter = new AdapterPersonGridview(this, functionList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tile with no target activity shows the "coming soon" toast instead of
                // navigating.
                Class clas = functionList.get(position).getActivity();
                if (clas != null) {
                    // The store tile never opens its screen; it shows the "membership level too
                    // low" dialog, whose button does nothing.
                    if (clas.equals(ShangChengActivity.class)) {
                        NoticeDialog.showCancleNoticeDialog(PersonCenterActivity.this,
                                R.drawable.notice_huiyuan, "您的会员等级不足", "", "", "", new NoticeDialog.DialogIknowClickInterface() {
                                    @Override
                                    public void bottonBtnIknowClick() {

                                    }
                                });
                    } else if (clas.equals(MyVipActivity.class)) {
                        // The VIP tile does not open a screen directly. It shows a loading dialog
                        // and fetches VIP info; getVipInfoSuccess or getVipInfoError dismisses the
                        // dialog.
                        showLoadingDialog();
                        vipPresenter.getMyVipInfo(MyApplication.token);
                    } else {
                        intent = new Intent(PersonCenterActivity.this, clas);
                        // The wallet screen gets the balance extra only if config has already
                        // arrived; otherwise it opens without one.
                        if (clas.equals(MyWalletActivity.class) && configBean != null) {
                            intent.putExtra("balance", configBean.getInfo().getBalance());
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show("敬请期待");
                }
            }
        });
        headerImg = findViewById(R.id.activity_personcenter_header_img);
        headerImg.setOnClickListener(this);
        nameTv = findViewById(R.id.activity_personcenter_name_tv);
        vipLevelImg = findViewById(R.id.activity_personcenter_viplevel_img);
        phoneTv = findViewById(R.id.activity_personcenter_phone_tv);
        phoneTv.setOnClickListener(this);
        signNumTv = findViewById(R.id.activity_personcenter_signnum_tv);
        lendNumTv = findViewById(R.id.activity_personcenter_lendnum_tv);
        readNumTv = findViewById(R.id.activity_personcenter_readnum_tv);
        signTv = findViewById(R.id.activity_personcenter_sign_tv);
        signTv.setOnClickListener(this);
        shareTv = findViewById(R.id.activity_personcenter_share_tv);
        shareTv.setOnClickListener(this);
        scanningTv = findViewById(R.id.activity_personcenter_scanning_tv);
        scanningTv.setOnClickListener(this);
        aboutTv = findViewById(R.id.activity_personcenter_about_tv);
        aboutTv.setOnClickListener(this);
        kefuTv = findViewById(R.id.activity_personcenter_kefu_tv);
        kefuTv.setOnClickListener(this);
        adviceTv = findViewById(R.id.activity_personcenter_advice_tv);
        adviceTv.setOnClickListener(this);
    }

    private void initPersonData() {
        // Reads from the cached current user, not the network, so edits show here only after that
        // cache is updated. A missing avatar falls back to the header_grzx placeholder.
        userInfo = CurrentUserManager.getCurrentUser().getInfo();
        nameTv.setText(userInfo.getNickname());
        phoneTv.setText(userInfo.getPhone());
        ImageManager.loadHeaderImage(headerImg, userInfo.getHeader(), R.drawable.header_grzx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every branch matches on view ID; an unmatched ID does nothing.
            case R.id.activity_personcenter_back_img:
                finish();
                break;
            case R.id.activity_personcenter_setting_img:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_xiaoxi_layout:
                intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_header_img:
            // Tapping either the avatar or the phone number opens the profile editor.
            case R.id.activity_personcenter_phone_tv:
                intent = new Intent(this, PersonDataActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_sign_tv:
                // The sign-in link opens the bookshelf screen.
                intent = new Intent(this, BookShelfActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_share_tv:
                intent = new Intent(this, ShareActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_scanning_tv:
                intent = new Intent(this, QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_personcenter_about_tv:
                intent = new Intent(this, PublicContentActivity.class);
                // The "type" extra "1" selects which public content the shared content screen
                // shows for "about us".
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.activity_personcenter_kefu_tv:
                // Support needs config with a non-null info. The phone number is captured as final
                // so the nested callbacks can use it after the dialog closes.
                if (configBean != null && configBean.getInfo() != null) {
                    final String kefuPhone = configBean.getInfo().getTelephone();
                    NoticeDialog.showCallNoticeDialog(PersonCenterActivity.this, "为您服务（每天9：00~20:00）",
                            new NoticeDialog.DialogIknowClickInterface() {
                                @Override
                                public void bottonBtnIknowClick() {
                                    // Asks for CALL_PHONE with request code 0. If granted, it
                                    // dials, but only when the number is non-empty. If denied
                                    // permanently, it shows the permission-settings dialog. A
                                    // one-time denial does nothing.
                                    XPermissionUtils.requestPermissions(PersonCenterActivity.this, 0, new String[]{Manifest.permission.CALL_PHONE}, new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            if (!TextUtils.isEmpty(kefuPhone)) {
                                                callPhone(kefuPhone);
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                            if (alwaysDenied) {
                                                DialogUtil.showPermissionManagerDialog(PersonCenterActivity.this, "拨打电话");
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    ToastUtil.show("客服热线正在开通");
                }
                break;
            case R.id.activity_personcenter_advice_tv:
                intent = new Intent(this, AdviceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getDetailSuccess(ConfigBean bean) {
        // Only stores the bean; views that depend on it read it when they are tapped.
        configBean = bean;
    }

    @Override
    public void getDetailError() {
    }

    private void callPhone(String phone) {
        // Logs true when CALL_PHONE is not yet granted.
        Log.i("===", "===per===" + (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED));
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL needs CALL_PHONE at runtime, so the permission is checked again and the
        // method returns silently when it is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void getVipInfoSuccess(String json) {
        dismissDialog();
        // Takes the "data" object out of the reply and switches on its "code". "1" opens
        // MyVipActivity and "2" opens NotVipActivity; both receive the raw data string. Any other
        // code only closes the loading dialog.
        String data = JsonUtil.getFieldValue(json, "data");
        switch (JsonUtil.getFieldValue(data, "code")) {
            case "1":
                startActivity(new Intent(this, MyVipActivity.class).putExtra("data", data));
                break;
            case "2":
                startActivity(new Intent(this, NotVipActivity.class).putExtra("data", data));
                break;
        }
    }

    @Override
    public void getVipInfoError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the config presenter is detached here.
        configPresenter.detachView(this);
    }
}

/*
 * Lets a signed-in user link a WeChat or QQ account, clear cached images, open the password and
 * agreement screens, and log out. Each time the screen resumes, link status comes from the cached
 * current user. An empty openid shows a notice icon, and a filled one marks the row as bound and
 * disables it. A link click records the platform in bindType and starts the share SDK's OAuth, and
 * umAuthListener sends the returned platform id to BindOtherPresenter. When the server confirms,
 * getString writes that id into the cached user and updates the same row, using the bindType and
 * openid left by the earlier steps.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.BindOtherPresenter;
import com.lannovia.sharereader.utils.GlideCacheUtil;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.ReturnStringView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ReturnStringView {

    private ImageView bindWeixinNoticeImg, bindQQNoticeImg;
    private TextView bindWeixinTv, bindQQTv, clearCacheTv, changePwdTv, versonTv;
    private LinearLayout bindWeixinLayout, bindQQLayout;
    private Button loginOutBtn;

    /**
     * Info of the cached current user, read again on each onResume; getString works on its own
     * local copy instead.
     */
    private UserInfo.InfoBean userInfo;
    private Intent intent;
    private UMShareAPI umShareAPI;

    private BindOtherPresenter bindOtherPresenter;

    /**
     * Platform being linked, "1" for WeChat and "2" for QQ. It is set in onClick before OAuth
     * starts and read later by umAuthListener and getString, which both rely on it still holding
     * the value from the last click.
     */
    private String bindType;
    /**
     * Platform id taken from the OAuth result in onComplete, sent to the server, and stored into
     * the cached user by getString once the bind succeeds.
     */
    private String openid;

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its ReturnStringView, so bind results come back
        // through getString and getStringError.
        bindOtherPresenter = new BindOtherPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no cached user the rows keep the state given by the layout.
        if (CurrentUserManager.getCurrentUser() != null) {
            userInfo = CurrentUserManager.getCurrentUser().getInfo();
            // Rows are only moved toward the bound state here. A disabled layout no longer
            // delivers clicks, so a bound platform cannot start OAuth again.
            if (TextUtils.isEmpty(userInfo.getWx_openid())) {
                bindWeixinNoticeImg.setVisibility(View.VISIBLE);
            } else {
                bindWeixinNoticeImg.setVisibility(View.GONE);
                bindWeixinTv.setText("已绑定");
                bindWeixinLayout.setEnabled(false);
            }
            if (TextUtils.isEmpty(userInfo.getQq_openid())) {
                bindQQNoticeImg.setVisibility(View.VISIBLE);
            } else {
                bindQQNoticeImg.setVisibility(View.GONE);
                bindQQTv.setText("已绑定");
                bindQQLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void initView() {
        showTitleView("设置");
        // Shared SDK instance used by onClick for the installed-app checks and the OAuth calls.
        umShareAPI = UMShareAPI.get(this);

        bindWeixinNoticeImg = (ImageView) findViewById(R.id.activity_setting_bindweixinnotice_img);
        bindQQNoticeImg = (ImageView) findViewById(R.id.activity_setting_bindqqnotice_img);

        bindWeixinTv = (TextView) findViewById(R.id.activity_setting_bindweixin_tv);
        bindQQTv = (TextView) findViewById(R.id.activity_setting_bindqq_tv);

        bindWeixinLayout = (LinearLayout) findViewById(R.id.activity_setting_bindwexin_layout);
        bindWeixinLayout.setOnClickListener(this);

        bindQQLayout = (LinearLayout) findViewById(R.id.activity_setting_bindqq_layout);
        bindQQLayout.setOnClickListener(this);

        clearCacheTv = (TextView) findViewById(R.id.activity_setting_clearcache_tv);
        clearCacheTv.setOnClickListener(this);

        changePwdTv = (TextView) findViewById(R.id.activity_setting_changepwd_tv);
        changePwdTv.setOnClickListener(this);

        versonTv = (TextView) findViewById(R.id.activity_setting_version_tv);
        versonTv.setText("V1.0.5");

        loginOutBtn = (Button) findViewById(R.id.activity_setting_loginout_btn);
        loginOutBtn.setOnClickListener(this);
        // The two agreement links are not kept in fields; onClick matches their ids directly.
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_agreement:
                intent = new Intent(SettingActivity.this, PublicContentActivity.class);
                // Both agreement links open the same content screen and differ only in the type
                // extra, "8" here and "2" below.
                intent.putExtra("type", "8");
                startActivity(intent);
                break;
            case R.id.tv_user_agreement:
                intent = new Intent(SettingActivity.this, PublicContentActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.activity_setting_bindqq_layout:
                // Recorded before OAuth so that onComplete reads the QQ id from the "uid" key.
                bindType = "2";
                // OAuth is only started when the client app is installed. Otherwise a toast is
                // shown and no loading dialog appears.
                if (umShareAPI.isInstall(SettingActivity.this, SHARE_MEDIA.QQ)) {
                    umShareAPI.doOauthVerify(SettingActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装QQ");
                }
                break;

            case R.id.activity_setting_bindwexin_layout:
                // Recorded so that onComplete reads the WeChat id from the "openid" key.
                bindType = "1";
                if (umShareAPI.isInstall(SettingActivity.this, SHARE_MEDIA.WEIXIN)) {
                    umShareAPI.doOauthVerify(SettingActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装微信");
                }
                break;

            case R.id.activity_setting_clearcache_tv:
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                break;

            case R.id.activity_setting_changepwd_tv:
                intent = new Intent(SettingActivity.this, ChangePwdActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_setting_loginout_btn:
                // Logout drops the cached user, the stored preferences and the in-memory token,
                // then opens BookCityActivity.
                CurrentUserManager.clearCurrentUser();
                SpUtil.clearData();
                MyApplication.token = "";
                intent = new Intent(SettingActivity.this, BookCityActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created together with the activity, so it exists before any click passes it to
     * doOauthVerify. onStart shows the loading dialog, and each of the other three callbacks
     * dismisses it.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissDialog();
            // The key that holds the platform id depends on the platform recorded in bindType; the
            // default case sends an empty openid.
            switch (bindType) {
                case "1":
                    openid = data.get("openid");
                    break;
                case "2":
                    openid = data.get("uid");
                    break;
                default:
                    openid = "";
                    break;
            }
            // Uses the global token; the server's answer comes back through getString or
            // getStringError.
            bindOtherPresenter.bindOther(MyApplication.token, bindType, openid);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissDialog();
            ToastUtil.show("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissDialog();
            ToastUtil.show("授权取消");
        }
    };

    @Override
    public void getString(String string) {
        // Changes the user object held by CurrentUserManager and stores it again, so a later
        // onResume sees the new link.
        UserInfo user = CurrentUserManager.getCurrentUser();
        UserInfo.InfoBean userInfo = user.getInfo();
        // Applies the same bound-row changes as onResume, for the platform this bind was started
        // for.
        switch (bindType) {
            case "1":
                userInfo.setWx_openid(openid);
                CurrentUserManager.setCurrentUser(user);
                bindWeixinNoticeImg.setVisibility(View.GONE);
                bindWeixinTv.setText("已绑定");
                bindWeixinLayout.setEnabled(false);
                break;

            case "2":
                userInfo.setQq_openid(openid);
                CurrentUserManager.setCurrentUser(user);
                bindQQNoticeImg.setVisibility(View.GONE);
                bindQQTv.setText("已绑定");
                bindQQLayout.setEnabled(false);
                break;
        }
    }

    @Override
    public void getStringError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result on to the share SDK, which needs it to finish the OAuth started in
        // onClick and to call umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

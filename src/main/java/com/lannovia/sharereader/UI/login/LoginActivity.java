/*
 * Login screen offering password login, SMS-code login and QQ or WeChat login through UMShareAPI,
 * each sent to PersonPresenter.personLogin with a type string from "1" to "4". Clicks go through
 * onClick, which checks the agreement box and the phone, password or code, then shows a loading
 * dialog before calling the presenter. The presenter is built with this activity in all three view
 * roles and reports back through the callbacks below. A "1" string result leads to fetching the
 * user info with the stored token; that info becomes the current user before BookCityActivity
 * opens, and any other result opens BindPhoneActivity instead. A successful code request starts
 * TimeCount, a 60-second countdown that disables the get-code button and relabels it every second.
 */
package com.lannovia.sharereader.UI.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.PhoneUtils;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.PersonView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.view.UserInfoView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        PersonView, UserInfoView, ReturnStringView {

    private ImageView fanhuiImg, deletePhoneTextImg, qqImg, weixinImg, yanjingImg, deletePwdTextImg;
    private TextView getcodeTv, quickLoginTv, forgetPwdTv, registerTv, loginTv;
    private LinearLayout pwdLayout, codeLayout;
    private EditText phoneEt, pwdEt, codeEt;
    private TimeCount mTimeCount;//定时器

    private Intent intent;
    private boolean isShowPwd = true;//是否隐藏密码
    private boolean isPwdLogin = true;//是否是密码登录
    private PersonPresenter personPresenter;


    /**
     * Set just before getPlatformInfo and read back in umAuthListener.onComplete to choose login
     * type "3" or "4"; it stays 0 until a platform button passes its checks.
     */
    private int loginWay;//登录方式:1qq，2微信
    private UMShareAPI umShareAPI;
    /**
     * Agreement checkbox: QQ, WeChat and the login button refuse to continue while it is
     * unchecked, but the get-code button does not check it.
     */
    private CheckBox cbProtocol;

    /**
     * Calls onFinish directly to restore the get-code button's label, colour and enabled state
     * when the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mTimeCount.onFinish();
    }

    @Override
    public void initPresenter() {
        // The activity fills the PersonView, UserInfoView and ReturnStringView roles, so every
        // presenter result comes back to the callbacks in this class.
        personPresenter = new PersonPresenter(this, this,this);
    }

    @Override
    public void initView() {

        hideTitleView();

        // Kept in a field because the click handler uses it both to check whether QQ or WeChat is
        // installed and to start the platform login.
        umShareAPI = UMShareAPI.get(this);

        //计时器（总时长、间隔时长）
        mTimeCount = new TimeCount(60000, 1000);

        fanhuiImg = (ImageView) findViewById(R.id.activity_login_back_img);
        fanhuiImg.setOnClickListener(this);

        deletePhoneTextImg = (ImageView) findViewById(R.id.activity_login_delete_phone_img);
        deletePhoneTextImg.setOnClickListener(this);

        deletePwdTextImg = (ImageView) findViewById(R.id.activity_login_delete_pwd_img);
        deletePwdTextImg.setOnClickListener(this);

        yanjingImg = (ImageView) findViewById(R.id.activity_login_chakan_img);
        yanjingImg.setOnClickListener(this);

        qqImg = (ImageView) findViewById(R.id.activity_login_qq_img);
        qqImg.setOnClickListener(this);

        weixinImg = (ImageView) findViewById(R.id.activity_login_weixin_img);
        weixinImg.setOnClickListener(this);

        quickLoginTv = (TextView) findViewById(R.id.activity_login_quick_tv);
        quickLoginTv.setOnClickListener(this);

        forgetPwdTv = (TextView) findViewById(R.id.activity_login_forgetcode_tv);
        forgetPwdTv.setOnClickListener(this);

        loginTv = (TextView) findViewById(R.id.activity_login_login_tv);
        loginTv.setOnClickListener(this);

        registerTv = (TextView) findViewById(R.id.activity_login_register_tv);
        registerTv.setOnClickListener(this);


        phoneEt = (EditText) findViewById(R.id.activity_login_phone_et);
        pwdEt = (EditText) findViewById(R.id.activity_login_pwd_et);

        codeEt = (EditText) findViewById(R.id.activity_login_code_et);
        getcodeTv = (TextView) findViewById(R.id.activity_login_getcode_tv);
        getcodeTv.setOnClickListener(this);

        codeLayout = (LinearLayout) findViewById(R.id.activity_login_code_layout);
        pwdLayout = (LinearLayout) findViewById(R.id.activity_login_pwd_layout);

        cbProtocol = (CheckBox) findViewById(R.id.cb_protocol);
        // Both agreement links open PublicContentActivity; they differ only in the type extra they
        // pass.
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);


        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the field has text; clearing it through the
                // icon sets empty text, which comes back here with length 0 and hides the icon
                // again.
                int len = charSequence.length();
                if (len > 0) {
                    deletePhoneTextImg.setVisibility(View.VISIBLE);
                } else {
                    deletePhoneTextImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the phone field: the password clear icon is visible only while the
                // password is non-empty.
                int len = charSequence.length();
                if (len > 0) {
                    deletePwdTextImg.setVisibility(View.VISIBLE);
                } else {
                    deletePwdTextImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // All three fields are read for every click, even clicks such as back that use none of
        // them.
        String  phone = phoneEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        String code = codeEt.getText().toString();
        switch (view.getId()) {

            case R.id.tv_service:
                intent = new Intent(this, PublicContentActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(this, PublicContentActivity.class);
                intent.putExtra("type", "8");
                startActivity(intent);
                break;
            case R.id.activity_login_back_img:
                finish();
                break;

            case R.id.activity_login_delete_phone_img://删除手机号显示内容
                phoneEt.setText("");
                break;

            // Order matters: the agreement is checked first, then whether QQ is installed, and
            // only then is loginWay set to 1 and the profile requested; the result arrives in
            // umAuthListener.
            case R.id.activity_login_qq_img:
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }

                if (umShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    loginWay = 1;
                    umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装QQ");
                }
                break;

            // isShowPwd is true while the text is masked: a tap switches to a visible-password
            // input type and the other eye image, and the next tap restores masking. Changing the
            // input type moves the cursor, so the selection is put back at the end of the text
            // each time.
            case R.id.activity_login_chakan_img://查看密码
                if (isShowPwd) {
                    isShowPwd = false;
                    yanjingImg.setImageResource(R.drawable.chakan);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = pwdEt.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    isShowPwd = true;
                    yanjingImg.setImageResource(R.drawable.bukan);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = pwdEt.getText();
                    Selection.setSelection(etable, etable.length());
                }

                break;

            case R.id.activity_login_delete_pwd_img:
                pwdEt.setText("");
                break;

            // Same sequence as QQ, with loginWay 2 and the WeChat platform.
            case R.id.activity_login_weixin_img:
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }
                if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    loginWay = 2;
                    umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装微信");
                }
                break;

            // isPwdLogin decides which input row is visible and which fields the login button
            // validates; the button label always names the mode a tap would switch to.
            case R.id.activity_login_quick_tv:
                if (isPwdLogin) {
                    isPwdLogin = false;
                    quickLoginTv.setText("密码登录");
                    codeLayout.setVisibility(View.VISIBLE);
                    pwdLayout.setVisibility(View.GONE);
                } else {
                    isPwdLogin = true;
                    quickLoginTv.setText("快捷登录");
                    codeLayout.setVisibility(View.GONE);
                    pwdLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.activity_login_forgetcode_tv:
                intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_login_login_tv:
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }
                // Password mode sends type "1" with the password in the fourth argument; code mode
                // sends type "2" with the code in the third. Failed phone or code checks return
                // with no message from this class, while a failed password check shows one here.
                if (isPwdLogin) {
                    if (!PhoneUtils.judgePhoneNums(phone)) {
                        return;
                    }
                    if (!PhoneUtils.checkPwd(pwd)) {
                        ToastUtil.show("密码为空或者小于6位");
                        return;
                    }
                    showLoadingDialog();
                    personPresenter.personLogin("1", phone, "", pwd, "", "", "", "");

                } else {
                    if (!PhoneUtils.judgePhoneNums(phone)) {
                        return;
                    }
                    if (!PhoneUtils.checkCode(code)) {
                        return;
                    }
                    showLoadingDialog();
                    personPresenter.personLogin("2",phone,code,"","", "", "", "");

                }

                break;

            // The countdown starts only in getCodeSuccess, so a failed request leaves the button
            // enabled for another try.
            case R.id.activity_login_getcode_tv:
                if (!PhoneUtils.judgePhoneNums(phone)) {
                    return;
                }
                showLoadingDialog();
                personPresenter.sendCode(phone,"2");

                break;

            case R.id.activity_login_register_tv:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;



            default:
                break;
        }
    }


    /**
     * Receives UMShareAPI's platform login events: onStart shows the loading dialog, and every
     * other outcome dismisses it before acting.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissDialog();

            // The platform uid is what goes into personLogin's access-token argument.
            String accessToken = map.get("uid");
            String nickname = map.get("name");
            String avatar = map.get("iconurl");
            // Only the exact value "男" maps to "1"; any other value, including a missing gender,
            // maps to "2".
            String gender = "男".equals(map.get("gender")) ? "1" : "2";

            // loginWay 1 (QQ) sends type "3" and 2 (WeChat) sends type "4"; any other value makes
            // no request.
            switch (loginWay) {
                case 1:
                    personPresenter.personLogin("3", "", "", "", accessToken, avatar, gender, nickname);
                    break;

                case 2:
                    personPresenter.personLogin("4", "", "", "", accessToken, avatar, gender, nickname);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissDialog();
            ToastUtil.show("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissDialog();
            ToastUtil.show("登录取消");
        }
    };

    @Override
    public void commenSuccess() {
        dismissDialog();
    }

    @Override
    public void getCodeSuccess() {
        dismissDialog();
        // Starts the 60-second countdown that keeps the get-code button disabled until it
        // finishes.
        mTimeCount.start();
    }

    @Override
    public void onError() {
       dismissDialog();
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
        dismissDialog();
        // The user is stored as current before BookCityActivity opens; this activity stays open
        // underneath it.
        CurrentUserManager.setCurrentUser(userInfo);
        intent = new Intent(this, BookCityActivity.class);
        startActivity(intent);
    }

    @Override
    public void getUserInfoError() {
       dismissDialog();
    }

    @Override
    public void getString(String result) {
        // A result of "1" chains into a user-info request with the saved token, leaving the
        // loading dialog open until getUserInfo or getUserInfoError dismisses it; any other result
        // opens BindPhoneActivity.
        if ("1".equals(result)) {
            personPresenter.getUserInfo(SpUtil.getString("token"));
        } else {
            intent = new Intent(this, BindPhoneActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void getStringError() {
        dismissDialog();
    }


    /**
     * Countdown for the get-code button, built in initView with a 60000 ms total and 1000 ms
     * ticks; it is an inner class so it can reach getcodeTv and the activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getcodeTv.setText("获取验证码");
            getcodeTv.setTextColor(LoginActivity.this.getResources().getColor(R.color.text_color_333333));
            getcodeTv.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getcodeTv.setEnabled(false);
            getcodeTv.setTextColor(LoginActivity.this.getResources().getColor(R.color.text_color_adadad));
            String yanzheng = "";
            // Remaining time is rounded to the nearest second so a tick that arrives just short of
            // a whole second still shows that second: 58990 ms gives s = 58 and l = 990 > 500, so
            // the label reads 59; 58400 ms stays 58.
            long l = millisUntilFinished % 1000;
            long s = millisUntilFinished / 1000;

            if (l > 500) {
                s = s + 1;
            }

            yanzheng = String.valueOf(s);
            getcodeTv.setText(yanzheng + "后重发");
        }
    }

    /**
     * The transition is set right after super.finish so it applies to this close: no enter
     * animation for the screen beneath and close_exit_vertical for this one, for every finish,
     * including the back icon.
     */
    @Override
    public void finish() {
        super.finish();
        //页面退出动画
        overridePendingTransition(0, R.anim.close_exit_vertical);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachView(this);
        // Stops the countdown, then resets the get-code button as in onPause.
        mTimeCount.cancel();
        mTimeCount.onFinish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Platform logins started with getPlatformInfo report back through this activity result,
        // so it is passed on to UMShareAPI for umAuthListener to be called.
        super.onActivityResult(requestCode, resultCode, data);
        /**注意下面的代码，如果各个第三方是在Activity界面，就在Activity的对应生命周期加入*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化布局
     */
    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

}

/*
 * Registration screen that takes a phone number, SMS code and password, checks them with
 * PhoneUtils and passes them to PersonPresenter. It also offers QQ and WeChat sign-in through
 * UMShareAPI. Every click goes through one onClick switch. Presenter results come back through the
 * PersonView callbacks commenSuccess, getCodeSuccess and onError, and each of them closes the
 * loading dialog opened before the request. A sent code starts the TimeCount countdown, which
 * locks the get-code label. Third-party sign-in stores loginWay before calling getPlatformInfo, so
 * umAuthListener knows which login type to send.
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
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.PhoneUtils;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.PersonView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, PersonView {

    /**
     * Set to 1 for QQ or 2 for WeChat just before getPlatformInfo. umAuthListener.onComplete reads
     * it to choose the login type, and any other value sends no login request.
     */
    private int loginWay;
    /**
     * Reused for every navigation, so it holds only the most recently started Intent.
     */
    private Intent intent;
    private UMShareAPI umShareAPI;
    private ImageView fanhuiImg;
    private ImageView deletePhoneTextImg;
    private ImageView deletePwdTextImg;
    private ImageView yanjingImg;
    private ImageView qqImg, weixinImg;
    private TextView loginTv;
    private TextView registerTv;
    private EditText phoneEt, pwdEt, codeEt;
    private CheckBox cbProtocol;
    /**
     * True means the next eye tap makes the password readable; false means the next tap masks it
     * again.
     */
    private boolean isShowPwd = true;
    private TextView getcodeTv;
    /**
     * Created in initView, so onPause and onDestroy depend on initView having run first.
     */
    private TimeCount mTimeCount;
    private PersonPresenter personPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls onFinish directly to put the get-code label back in its idle, enabled state.
        // Unlike onDestroy, it does not cancel the countdown here.
        mTimeCount.onFinish();
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
    }

    @Override
    public void initView() {
        hideTitleView();
        umShareAPI = UMShareAPI.get(this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 60
        // seconds.
        mTimeCount = new TimeCount(60000, 1000);
        fanhuiImg = findViewById(R.id.activity_login_back_img);
        fanhuiImg.setOnClickListener(this);

        deletePhoneTextImg = findViewById(R.id.activity_login_delete_phone_img);
        deletePhoneTextImg.setOnClickListener(this);
        deletePwdTextImg = findViewById(R.id.activity_login_delete_pwd_img);
        deletePwdTextImg.setOnClickListener(this);
        yanjingImg = findViewById(R.id.activity_login_chakan_img);
        yanjingImg.setOnClickListener(this);
        qqImg = findViewById(R.id.activity_login_qq_img);
        qqImg.setOnClickListener(this);
        weixinImg = findViewById(R.id.activity_login_weixin_img);
        weixinImg.setOnClickListener(this);
        loginTv = findViewById(R.id.activity_login_login_tv);
        loginTv.setOnClickListener(this);
        registerTv = findViewById(R.id.activity_login_register_tv);
        registerTv.setOnClickListener(this);
        cbProtocol = findViewById(R.id.cb_protocol);
        phoneEt = findViewById(R.id.activity_login_phone_et);
        pwdEt = findViewById(R.id.activity_login_pwd_et);
        codeEt = findViewById(R.id.activity_login_code_et);
        getcodeTv = findViewById(R.id.activity_login_getcode_tv);
        getcodeTv.setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);

        // The clear button appears only while the phone field has text. GONE makes it take no
        // space once the field is emptied.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    deletePhoneTextImg.setVisibility(View.VISIBLE);
                } else {
                    deletePhoneTextImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Same rule for the password field and its clear button.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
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
        // All three fields are read on every click, even for views that use none of them.
        String phone = phoneEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        String code = codeEt.getText().toString();
        switch (view.getId()) {
            case R.id.activity_login_back_img:
                finish();
                break;
            case R.id.activity_login_weixin_img: // 微信登录
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }
                // The agreement must be checked and the WeChat app installed; otherwise a toast is
                // shown and no authorization starts.
                if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // Set before getPlatformInfo because umAuthListener reads it later, when the
                    // asynchronous callback arrives.
                    loginWay = 2;
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装微信");
                }
                break;
            case R.id.activity_login_qq_img: // QQ登录
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }
                if (umShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    loginWay = 1;
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    ToastUtil.show("您还未安装QQ");
                }
                break;
            case R.id.activity_login_delete_phone_img: // 删除电话录入
                phoneEt.setText("");
                break;
            case R.id.activity_login_delete_pwd_img: // 删除密码录入
                pwdEt.setText("");
                break;
            case R.id.activity_login_chakan_img: // 查看密码
                // Switches between a visible-password and a masked input type and swaps the eye
                // icon to match.
                if (isShowPwd) {
                    isShowPwd = false;
                    yanjingImg.setImageResource(R.drawable.chakan);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the selection to the end of the existing text after the input type
                    // changes, so typing continues at the end.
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
            case R.id.activity_login_getcode_tv: // 获取验证码
                // An invalid number returns before any loading dialog is shown, so nothing needs
                // dismissing.
                if (!PhoneUtils.judgePhoneNums(phone)) {
                    return;
                }
                // getCodeSuccess or onError closes this dialog when the presenter answers.
                showLoadingDialog();
                personPresenter.sendCode(phone, "1");
                break;
            case R.id.activity_login_login_tv: // 注册
                // Checks run in this order: agreement, phone, code, password. The first failure
                // returns without calling the presenter, and of these only the agreement and
                // password failures show a toast here.
                if (!cbProtocol.isChecked()) {
                    ToastUtil.show("请先勾选协议");
                    return;
                }

                if (!PhoneUtils.judgePhoneNums(phone)) {
                    return;
                }
                if (!PhoneUtils.checkCode(code)) {
                    return;
                }
                if (!PhoneUtils.checkPwd(pwd)) {
                    ToastUtil.show("密码为空或者小于6位");
                    return;
                }
                showLoadingDialog();
                // On success commenSuccess opens LoginActivity; on failure onError only closes the
                // dialog.
                personPresenter.register(phone, code, pwd);
                break;
            // The view with the register id opens LoginActivity, while the login id above runs
            // registration.
            case R.id.activity_login_register_tv: // 登录
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_service:
                intent = new Intent(this, PublicContentActivity.class);
                // PublicContentActivity gets type "2" from the service link and "8" from the
                // privacy link.
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                intent = new Intent(this, PublicContentActivity.class);
                intent.putExtra("type", "8");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void commenSuccess() {
        dismissDialog();
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void getCodeSuccess() {
        dismissDialog();
        // The countdown starts only after the code request succeeds, so a failed request leaves
        // the label usable at once.
        mTimeCount.start();
    }

    @Override
    public void onError() {
        dismissDialog();
    }

    /*********** 倒计时处理  ***************/
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getcodeTv.setText("获取验证码");
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_333333));
            getcodeTv.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick disables the label and greys it out, so it cannot be tapped again until
            // onFinish re-enables it.
            getcodeTv.setEnabled(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_adadad));
            // Rounds to the nearest second. For example, 59980 ms gives s=59 and l=980; since 980
            // > 500 the label shows 60. For 58300 ms, l=300, so it shows 58.
            long l = millisUntilFinished % 1000;
            long s = millisUntilFinished / 1000;
            if (l > 500) {
                s = s + 1;
            }
            getcodeTv.setText(s + "后重发");
        }
    }


    /***************************** 第三方登录回调  **************************/
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissDialog();
            // Reads uid, name, iconurl and gender from the platform data. Gender "男" becomes "1",
            // and anything else, null included, becomes "2".
            String openid = data.get("uid");
            String nickName = data.get("name");
            String headImg = data.get("iconurl");
            String gender = "男".equals(data.get("gender")) ? "1" : "2";
            switch (loginWay) {
                case 1:
                    // QQ sign-in sends login type "3" and WeChat sends "4", together with the
                    // platform openid, avatar, gender and nickname. The phone, password and code
                    // slots are passed as empty strings.
                    personPresenter.personLogin("3", "", "", "", openid, headImg, gender, nickName);
                    break;
                case 2:
                    personPresenter.personLogin("4", "", "", "", openid, headImg, gender, nickName);
                    break;
                default:
                    break;
            }
            // Leaves the screen right after sending the login request, without waiting for the
            // presenter's answer.
            onBackPressed();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Closes the dialog opened in onStart before showing the failure toast.
            dismissDialog();
            ToastUtil.show("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancelled authorization closes the dialog opened in onStart as well.
            dismissDialog();
            ToastUtil.show("登录取消");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both presenter views, then cancels the countdown and resets the label through
        // onFinish.
        personPresenter.detachView(this);
        personPresenter.detachUserInfoView();
        mTimeCount.cancel();
        mTimeCount.onFinish();
    }

    @Override
    public void finish() {
        // Every finish, including the back image, plays the vertical exit animation instead of the
        // default transition.
        super.finish();
        // activity push out animation
        overridePendingTransition(0, R.anim.close_exit_vertical);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the QQ or WeChat authorization can
        // complete and reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

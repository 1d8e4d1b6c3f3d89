/*
 * Binds a phone number to the signed-in account using a code sent by text, then loads the
 * account's user info and opens BookCityActivity. Tapping get-code checks the number and asks
 * PersonPresenter to send a code. Once the send succeeds, the 60-second TimeCount keeps that
 * button disabled and shows the seconds left on it. Tapping the login button checks the number and
 * code, then calls bindPhone with the stored token. A bind success leads to a user-info request,
 * and getUserInfo stores that user and starts the next screen.
 */
package com.lannovia.sharereader.UI.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.BindPhonePresenter;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.PhoneUtils;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.PersonView;
import com.lannovia.sharereader.view.UserInfoView;

public class BindPhoneActivity extends BaseActivity implements PersonView, UserInfoView {

    private Intent intent;
    private TimeCount mTimeCount;
    private TextView loginTv, getcodeTv;
    private EditText phoneEt, codeEt;
    private PersonPresenter personPresenter;
    private BindPhonePresenter bindPhonePresenter;


    @Override
    protected void onPause() {
        super.onPause();
        // Runs the timer's finish steps directly, which only restore the get-code button's label,
        // color and enabled state.
        mTimeCount.onFinish();
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this, this);
        // A bind success leaves the loading dialog open and fetches user info with the same stored
        // token; the dialog closes later in getUserInfo or getUserInfoError.
        bindPhonePresenter = new BindPhonePresenter(new CommenView() {
            @Override
            public void commenSuccess() {
                personPresenter.getUserInfo(SpUtil.getString("token"));
            }

            @Override
            public void commenError() {
                dismissDialog();
            }
        });
    }

    @Override
    public void initView() {
        showTitleView("绑定手机号");
        // 60000 ms in 1000 ms steps gives one label update per second for one minute.
        mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        phoneEt = (EditText) findViewById(R.id.activity_login_phone_et);
        codeEt = (EditText) findViewById(R.id.activity_login_code_et);
        getcodeTv = (TextView) findViewById(R.id.activity_login_getcode_tv);
        getcodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneEt.getText().toString();
                // An invalid number returns before the loading dialog opens, so no callback is
                // needed to close it.
                if (!PhoneUtils.judgePhoneNums(phoneNum)) {
                    return;
                }
                showLoadingDialog();
                personPresenter.sendCode(phoneNum, "4");
            }
        });
        loginTv = (TextView) findViewById(R.id.activity_login_login_tv);
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneEt.getText().toString();
                String code = codeEt.getText().toString();
                if (!PhoneUtils.judgePhoneNums(phoneNum)) {
                    return;
                }
                // Both checks run before the dialog opens and the bind request is sent; a failed
                // check just returns.
                if (!PhoneUtils.checkCode(code)) {
                    return;
                }
                showLoadingDialog();
                bindPhonePresenter.bindPhone(SpUtil.getString("token"), phoneNum, code);
            }
        });
    }

    @Override
    public void commenSuccess() {
        dismissDialog();
    }

    @Override
    public void getCodeSuccess() {
        dismissDialog();
        // The countdown starts only after the send is reported as successful, so a failed send
        // leaves the button usable.
        mTimeCount.start();// 开始计时
    }

    @Override
    public void onError() {
        dismissDialog();
    }

    @Override
    public void getUserInfo(UserInfo currentUser) {
        dismissDialog();
        // The user is stored before the next screen starts.
        CurrentUserManager.setCurrentUser(currentUser);
        intent = new Intent(this, BookCityActivity.class);
        startActivity(intent);
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachView(this);
        // Cancel stops further ticks, and onFinish then sets the button back, because
        // CountDownTimer.cancel does not run onFinish itself.
        mTimeCount.cancel();
        mTimeCount.onFinish();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕后的状态
            getcodeTv.setText("获取验证码");
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_333333));
            getcodeTv.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            getcodeTv.setEnabled(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_adadad));
            // Example: with 59987 ms left, a=987 and b=59; since 987>500, b becomes 60 and the
            // label reads 60后重发. With 58400 ms left, a=400 and b stays 58.
            long a = millisUntilFinished % 1000;// 该余数用作四舍五入判断
            long b = millisUntilFinished / 1000;

            if (a > 500) { // 四舍五入。SDK返回的millisUntilFinished不能被1000整除。
                b = b + 1; // 故/1000不一定能保证整除，
                // 所以返回(b+1)秒才能把所以秒取出，若四舍五入>500，则+1秒。
            }
            getcodeTv.setText(String.valueOf(b) + "后重发");
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_bind_phone;
    }

}

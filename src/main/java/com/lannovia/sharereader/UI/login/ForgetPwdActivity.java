/*
 * Resets the password for a phone number using a code sent by text. One click handler serves three
 * views. The get-code button checks the number and asks PersonPresenter to send a code. The eye
 * icon switches the password field between hidden and plain text. The submit button checks the
 * number, code and password before calling changePwd. After getCodeSuccess, the 60-second
 * TimeCount disables the get-code button and counts down on it. After commenSuccess, a notice
 * dialog appears, and closing it finishes the activity.
 */
package com.lannovia.sharereader.UI.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.PhoneUtils;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.PersonView;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, PersonView {

    private TimeCount mTimeCount;
    private ImageView yanjingImg;
    private TextView loginTv, getcodeTv;
    private PersonPresenter personPresenter;
    private EditText phoneEt, pwdEt, codeEt;

    private boolean isShowPwd = true;// 下次点击时是否切换为明文显示

    @Override
    protected void onPause() {
        super.onPause();
        // Only the button's label, color and enabled state are reset here; the timer itself is not
        // cancelled in onPause.
        mTimeCount.onFinish();
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("找回密码");
        mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        yanjingImg = (ImageView) findViewById(R.id.activity_login_chakan_img);
        yanjingImg.setOnClickListener(this);
        loginTv = (TextView) findViewById(R.id.activity_login_login_tv);
        loginTv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.activity_login_phone_et);
        pwdEt = (EditText) findViewById(R.id.activity_login_pwd_et);
        codeEt = (EditText) findViewById(R.id.activity_login_code_et);
        getcodeTv = (TextView) findViewById(R.id.activity_login_getcode_tv);
        getcodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, whichever view was tapped, so each case below
        // works from the same snapshot.
        String phoneNum = phoneEt.getText().toString();
        String pwdStr = pwdEt.getText().toString();
        String codeStr = codeEt.getText().toString();
        switch (v.getId()) {
            case R.id.activity_login_login_tv:
                if (!PhoneUtils.judgePhoneNums(phoneNum)) {
                    return;
                }
                if (!PhoneUtils.checkCode(codeStr)) {
                    return;
                }
                if (!PhoneUtils.checkPwd(pwdStr)) {
                    // Only the password check shows a message in this method; the phone and code
                    // checks return without one here.
                    ToastUtil.show("密码为空或者小于6位");
                    return;
                }
                // Sends the stored token with the number, code and new password; the empty string
                // and the leading "1" are passed as they stand.
                personPresenter.changePwd("1", phoneNum, SpUtil.getString("token"), codeStr, "", pwdStr);
                break;
            case R.id.activity_login_chakan_img:
                // When isShowPwd is true the field turns plain, with the chakan image and the
                // visible-password type, and the flag flips so the next click hides it again with
                // bukan.
                if (isShowPwd) {
                    isShowPwd = false;
                    yanjingImg.setImageResource(R.drawable.chakan);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = pwdEt.getText();
                    // Puts the cursor after the last character once the input type changes, so
                    // typing continues at the end.
                    Selection.setSelection(etable, etable.length());
                } else {
                    isShowPwd = true;
                    yanjingImg.setImageResource(R.drawable.bukan);
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = pwdEt.getText();
                    Selection.setSelection(etable, etable.length());
                }
                break;
            case R.id.activity_login_getcode_tv:
                if (!PhoneUtils.judgePhoneNums(phoneNum)) {
                    return;
                }
                // The countdown does not start on the tap; it waits for getCodeSuccess.
                personPresenter.sendCode(phoneNum, "3");
                break;
        }
    }

    @Override
    public void commenSuccess() {
        // The activity stays open until the dialog's button is pressed, and finish runs in that
        // callback.
        NoticeDialog.showNoticeDialog(ForgetPwdActivity.this, R.drawable.notice_right, "您的密码已修改成功", "快去借阅书籍吧", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                finish();
            }
        });
    }

    @Override
    public void getCodeSuccess() {
        mTimeCount.start();// 开始计时
    }

    /**
     * Leaves the fields, button and timer as they are.
     */
    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachView(this);
        // The timer is cancelled, then onFinish resets the button.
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
            // Example: with 1300 ms left, a=300 and b=1, so the label reads 1后重发. With 900 ms
            // left, a=900, so b is raised from 0 to 1.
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
        return R.layout.activity_forget_code;
    }

}

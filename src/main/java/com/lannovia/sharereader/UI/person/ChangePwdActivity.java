/*
 * Lets a signed-in user change the password by entering the old and the new one. Two eye icons
 * switch each field between masked and visible text, each tracked by its own flag. The confirm
 * button checks both values and sends them through PersonPresenter with the stored token. A
 * loading dialog covers the request; success shows a notice dialog whose button closes the screen,
 * while an error only dismisses the dialog.
 */
package com.lannovia.sharereader.UI.person;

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
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, PersonView {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private ImageView chakanOldPwdImg;
    private ImageView chakanNewPwdImg;
    private TextView sureTv;

    /**
     * While a flag is true, the next tap on its icon reveals the field and sets the flag false, so
     * the following tap masks it again.
     */
    private boolean isShowOldPwd = true;
    private boolean isShowNewPwd = true;

    private PersonPresenter personPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("修改密码");

        chakanOldPwdImg = (ImageView) findViewById(R.id.activity_changepwd_oldchakan_img);
        chakanOldPwdImg.setOnClickListener(this);
        chakanNewPwdImg = (ImageView) findViewById(R.id.activity_changepwd_newchakan_img);
        chakanNewPwdImg.setOnClickListener(this);
        oldPwdEt = (EditText) findViewById(R.id.activity_changepwd_oldpwd_et);
        newPwdEt = (EditText) findViewById(R.id.activity_changepwd_newpwd_et);
        sureTv = (TextView) findViewById(R.id.activity_changepwd_sure_tv);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_changepwd_oldchakan_img:
                if(isShowOldPwd){
                    isShowOldPwd = false;
                    chakanOldPwdImg.setImageResource(R.drawable.chakan);
                    // Visible mode uses the visible-password variation, so the text shows in
                    // clear.
                    oldPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable text = oldPwdEt.getText();
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    Selection.setSelection(text, text.length());
                }else{
                    isShowOldPwd = true;
                    chakanOldPwdImg.setImageResource(R.drawable.bukan);
                    // Masked mode combines the text class with the password variation so the
                    // characters are hidden again.
                    oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable text = oldPwdEt.getText();
                    Selection.setSelection(text, text.length());
                }
                break;
            case R.id.activity_changepwd_newchakan_img:
                if(isShowNewPwd){
                    isShowNewPwd = false;
                    chakanNewPwdImg.setImageResource(R.drawable.chakan);
                    newPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable text = newPwdEt.getText();
                    // The same cursor reset as for the old-password field, for the same reason.
                    Selection.setSelection(text, text.length());
                }else{
                    isShowNewPwd = true;
                    chakanNewPwdImg.setImageResource(R.drawable.bukan);
                    newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable text = newPwdEt.getText();
                    Selection.setSelection(text, text.length());
                }
                break;
            case R.id.activity_changepwd_sure_tv:
                String oldPwd = oldPwdEt.getText().toString();
                String newPwd = newPwdEt.getText().toString();
                // The old password is checked first, then the new one, then whether they match;
                // the first failure shows its toast and nothing is sent.
                if(!PhoneUtils.checkPwd(oldPwd)){
                    ToastUtil.show("原始密码为空或者小于6位");
                    return;
                }
                if(!PhoneUtils.checkPwd(newPwd)){
                    ToastUtil.show("新密码为空或者小于6位");
                    return;
                }
                // This is an exact string comparison, so passwords that differ only in case or
                // spacing pass.
                if(oldPwd.equals(newPwd)){
                    ToastUtil.show("新密码不能与原始密码一致");
                    return;
                }
                showLoadingDialog();
                // Empty strings fill the second and fourth arguments, and the token is read from
                // SpUtil under "token".
                personPresenter.changePwd("2","",
                        SpUtil.getString("token"),"",oldPwd, newPwd);
                break;
        }
    }

    @Override
    public void commenSuccess() {
        // The loading dialog from the submit is dismissed before the notice appears.
        dismissDialog();
        NoticeDialog.showNoticeDialog(this,
                R.drawable.notice_right,
                "您的密码已修改成功",
                "快去借阅书籍吧",
                new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        // The screen closes only when the notice's button is tapped.
                        finish();
                    }
                });
    }

    @Override
    public void onError() {
        // An error leaves both fields as typed, so the user can correct them and submit again.
        dismissDialog();
    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachView(this);
    }
}

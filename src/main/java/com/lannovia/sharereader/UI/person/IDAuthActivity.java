/*
 * Identity verification screen: name and ID number fields are prefilled from the cached current
 * user, and submit sends them through PersonPresenter.authIDCard with the token read from SpUtil.
 * The loading dialog shown on submit is dismissed by either callback. On success, a dialog reports
 * the points earned, and confirming it returns RESULT_OK with isAuth set to true to the caller.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.model.bean.UserInfo;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.ReturnStringView;

/**
 * 身份认证
 */
public class IDAuthActivity extends BaseActivity implements ReturnStringView {

    private EditText nameEt;
    private EditText idEt;
    private Button submitBtn;

    private PersonPresenter personPresenter;

    /**
     * Snapshot of the cached user's info, read once in initView and used only for prefilling.
     */
    private UserInfo.InfoBean userInfo;

    @Override
    public void initPresenter() {
        personPresenter=new PersonPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("身份认证");
        nameEt = (EditText) findViewById(R.id.activity_idauth_name_et);
        idEt = (EditText) findViewById(R.id.activity_idauth_id_et);
        submitBtn = (Button) findViewById(R.id.activity_idauth_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String id = idEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(id)){
                    ToastUtil.show("请输入证件号码");
                    return;
                }
                // Both getString and getStringError dismiss this dialog.
                showLoadingDialog();
                personPresenter.authIDCard(SpUtil.getString("token"),name,id);
            }
        });
        // The cached user and its info are used directly, so both must exist when the screen
        // opens. Empty name or ID values leave their fields blank.
        userInfo= CurrentUserManager.getCurrentUser().getInfo();
        if (!TextUtils.isEmpty(userInfo.getUsername())){
            nameEt.setText(userInfo.getUsername());
        }
        if (!TextUtils.isEmpty(userInfo.getIdcard())){
            idEt.setText(userInfo.getIdcard());
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_idauth;
    }

    @Override
    public void getString(String string) {
        dismissDialog();
        // The reply string is inserted as the points count, so "10" gives 恭喜您获得10积分.
        NoticeDialog.showNoticeDialog(this, R.drawable.notice_right, "认证成功", "恭喜您获得" + string + "积分", new NoticeDialog.DialogIknowClickInterface() {
            @Override
            public void bottonBtnIknowClick() {
                Intent intent = new Intent();
                intent.putExtra("isAuth", true);
                // The caller can read isAuth from the result intent to know verification
                // succeeded.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void getStringError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachStringView();
    }
}

/*
 * Collects feedback text and submits it from the title bar's right-hand "提交" action through
 * PersonPresenter, with the token stored under "token". Empty input is refused with a toast.
 * Otherwise a loading dialog is shown until the presenter reports back: success closes the screen
 * and an error dismisses the dialog.
 */
package com.lannovia.sharereader.UI.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.SpUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.PersonView;

public class AdviceActivity extends BaseActivity implements PersonView {

    private PersonPresenter personPresenter;

    private EditText adviceEt;

    @Override
    public int initLayout() {
        return R.layout.activity_advice;
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("意见反馈");
        setTitleRightText("提交");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String advice = adviceEt.getText().toString();
                // Only an empty string is refused; text made only of spaces passes and is sent.
                if(TextUtils.isEmpty(advice)){
                    ToastUtil.show("反馈建议不能为空");
                }else{
                    showLoadingDialog();
                    personPresenter.advice(SpUtil.getString("token"), advice);
                }
            }
        });

        // This is assigned after the click listener is registered, which works because the
        // listener reads it only when tapped, after initView has finished.
        adviceEt = (EditText) findViewById(R.id.activity_advice_et);
    }

    @Override
    public void commenSuccess() {
        finish();
    }

    @Override
    public void onError() {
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

/*
 * Withdrawal screen: each time it resumes, it loads the wallet through MyWalletPresenter and shows
 * the bank account and the withdrawable balance. The "withdraw all" link copies that balance into
 * the amount field. The confirm button checks the amount against the same balance before sending
 * it through MyWalletGetMoneyPresenter. On success, a dialog lets the user either reload the
 * wallet and stay, or open the wallet record screen and leave.
 */
package com.lannovia.sharereader.UI.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.MyWalletBean;
import com.lannovia.sharereader.presenter.MyWalletGetMoneyPresenter;
import com.lannovia.sharereader.presenter.MyWalletPresenter;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.widget.DecimalEditText;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener, CommenView, IDetailView<MyWalletBean> {


    private TextView bankTv;
    private TextView leftTv;
    private TextView getAllTv;
    private DecimalEditText inputMoneyEt;
    private Button sureBtn;

    private MyWalletGetMoneyPresenter getMoneyPresenter;
    private MyWalletPresenter myWalletPresenter;

    /**
     * Amount most recently submitted, taken from the input field as typed.
     */
    private String moneyNum;
    /**
     * This is null until the first wallet response arrives, and both click branches read it, so
     * until then 全部提现 and 提现 do nothing.
     */
    private MyWalletBean detail;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the shown balance and the limit checked in onClick
        // current after returning from another screen.
        myWalletPresenter.getMyWallet(MyApplication.token);
    }

    @Override
    public void initPresenter() {
        getMoneyPresenter = new MyWalletGetMoneyPresenter(this);
        myWalletPresenter=new MyWalletPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("提现");
        bankTv = (TextView) findViewById(R.id.activity_getmoney_bank_tv);
        leftTv = (TextView) findViewById(R.id.activity_getmoney_leftmoney_tv);
        getAllTv = (TextView) findViewById(R.id.activity_getmoney_getall_tv);
        getAllTv.setOnClickListener(this);
        inputMoneyEt = (DecimalEditText) findViewById(R.id.activity_getmoney_inputmoney_et);
        sureBtn = (Button) findViewById(R.id.activity_getmoney_sure_btn);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_get_money;
    }

    @Override
    public void onClick(View v) {
        if (detail == null) return;
        switch (v.getId()) {
            case R.id.activity_getmoney_getall_tv:          //全部提现
                // The balance string is copied unchanged, so the field shows the server's
                // formatting.
                inputMoneyEt.setText(detail.getInfo().getWithdraw_balance());
                break;
            case R.id.activity_getmoney_sure_btn:           //确认提现
                moneyNum=inputMoneyEt.getText().toString();
                if(TextUtils.isEmpty(moneyNum)){
                    ToastUtil.show("提现金额不能为空");
                    return;
                }
                // The comparison is numeric, and an amount equal to the balance passes. For
                // example, "100.5" against a balance of "100" is rejected, while "100" against
                // "100" is allowed.
                if (Double.parseDouble(moneyNum)>Double.parseDouble(detail.getInfo().getWithdraw_balance())){
                    ToastUtil.show("提现金额不能大于当前余额");
                    return;
                }
                getMoneyPresenter.getMoney(MyApplication.token,moneyNum);
                break;
        }
    }

    @Override
    public void commenSuccess() {
        // The first button reloads the wallet and keeps this screen open. The second button opens
        // the wallet record list and closes this screen.
        NoticeDialog.showGetMoneyDialog(this, R.drawable.notice_right, "提现提交成功", "请耐心等待3~5个工作日", "继续提现", "查看记录", new NoticeDialog.DialogSureInThree() {
            @Override
            public void bottonBtnRunOne() {
                myWalletPresenter.getMyWallet(MyApplication.token);
            }

            @Override
            public void bottonBtnRunTwo() {
                Intent intent =new Intent(GetMoneyActivity.this,MyWalletDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void commenError() {
    }

    @Override
    public void getDetailSuccess(MyWalletBean detailData) {
        // Storing the bean first is what enables both click branches in onClick.
        detail=detailData;
        // Bank name and card number are joined by a single space.
        bankTv.setText(detail.getInfo().getBank_name() + " " + detail.getInfo().getBank_card());
        leftTv.setText("可提现余额，余额 ￥" + detail.getInfo().getWithdraw_balance() + "，");
    }

    @Override
    public void getDetailError() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMoneyPresenter.detachView(this);
        myWalletPresenter.detachView(this);
    }
}

/*
 * Shows the wallet balance and bound bank card, and routes the user to withdrawal, card binding,
 * deposit top-up or the transaction details. The wallet is fetched through MyWalletPresenter on
 * every onResume, so coming back from the bind or ID-auth screens reloads it. getDetailSuccess
 * stores the result in detail and fills the views. Top-up chains two requests: MyVipPresenter
 * checks membership, and only a member triggers OrderPresenter.createOrder, whose success opens
 * ChargeMoneyActivity with the new order id. Withdrawal and binding check the loaded detail for an
 * ID card number and then a bank card, and send the user to whichever step is missing.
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
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.presenter.MyVipPresenter;
import com.lannovia.sharereader.presenter.MyWalletPresenter;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.IDetailView;
import com.lannovia.sharereader.view.VipView;

/**
 * 我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, IDetailView<MyWalletBean>, VipView {

    private Intent intent;
    private TextView prizeTv, getMoneyTv, bankCardNumTv, yajinNoticeTv;
    private Button bindCardBtn, saveMoneyBtn;
    private MyWalletPresenter myWalletPresenter;
    /**
     * Last wallet response; it stays null until the first successful load, which onClick relies
     * on.
     */
    private MyWalletBean detail;
    private OrderPresenter orderPresenter;
    private MyVipPresenter vipPresenter;

    private boolean isBind;
    /**
     * Minimum total balance shown in the deposit notice.
     */
    private String balance;

    @Override
    public int initLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on myWalletPresenter already existing from initPresenter.
        myWalletPresenter.getMyWallet(MyApplication.token);
        // vipPresenter is created here, so the save-money button can use it only after onResume
        // has run. A new one replaces it on each resume.
        vipPresenter = new MyVipPresenter(this);
    }

    @Override
    public void initPresenter() {
        myWalletPresenter = new MyWalletPresenter(this);
        // Order results go to an anonymous IDetailView rather than this activity, because the
        // activity already implements IDetailView for the wallet type.
        orderPresenter = new OrderPresenter(new IDetailView<OrderBean>() {
            @Override
            public void getDetailSuccess(OrderBean data) {
                // Hides the loading dialog before leaving for the charge screen with the returned
                // order id.
                dismissDialog();
                Intent intent = new Intent(MyWalletActivity.this, ChargeMoneyActivity.class);
                intent.putExtra("oid", data.getOid());
                startActivity(intent);
            }

            @Override
            public void getDetailError() {
                dismissDialog();
                ToastUtil.show("订单生成失败");
            }
        });
    }

    @Override
    public void initView() {
        // With no "balance" extra the value falls back to "200", so the notice below reads
        // "总账户余额不得少于200元".
        balance = getIntent().getStringExtra("balance") != null ? getIntent().getStringExtra("balance") : "200";
        showTitleView("我的钱包");
        setTitleRightText("明细");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyWalletActivity.this, MyWalletDetailActivity.class);
                startActivity(intent);
            }
        });

        prizeTv = (TextView) findViewById(R.id.activity_mywallet_prize_tv);
        getMoneyTv = (TextView) findViewById(R.id.activity_mywallet_getmoney_tv);
        getMoneyTv.setOnClickListener(this);
        bankCardNumTv = (TextView) findViewById(R.id.activity_mywallet_cardnum_tv);
        bindCardBtn = (Button) findViewById(R.id.activity_mywallet_bindcard_btn);
        bindCardBtn.setOnClickListener(this);
        saveMoneyBtn = (Button) findViewById(R.id.activity_mywallet_savemoney_btn);
        saveMoneyBtn.setOnClickListener(this);
        yajinNoticeTv = (TextView) findViewById(R.id.activity_mywallet_yajin_notice_tv);
        yajinNoticeTv.setText("总账户余额不得少于" + balance + "元");
    }

    /**
     * Except for save-money, every branch reads detail. detail is only set by getDetailSuccess, so
     * these clicks do nothing until the wallet has loaded.
     */
    @Override
    public void onClick(View v) {
        if (detail == null && v.getId() != R.id.activity_mywallet_savemoney_btn) return;
        switch (v.getId()) {
            case R.id.activity_mywallet_getmoney_tv:
                // The checks run in order: no ID card number leads to ID authentication, then no
                // bank card leads to binding. Only when both are set does the withdrawal screen
                // open.
                if (TextUtils.isEmpty(detail.getInfo().getIdcard())) {
                    NoticeDialog.showGetMoneyDialog(this, R.drawable.notice_tishi,
                            "您尚未实名认证",
                            "实名认证后才可绑定银行卡",
                            "取消", "去认证", new NoticeDialog.DialogSureInThree() {
                                @Override
                                public void bottonBtnRunOne() {
                                }

                                @Override
                                public void bottonBtnRunTwo() {
                                    intent = new Intent(MyWalletActivity.this, IDAuthActivity.class);
                                    startActivity(intent);
                                }
                            });
                } else if (TextUtils.isEmpty(detail.getInfo().getBank_card())) {
                    NoticeDialog.showGetMoneyDialog(this, R.drawable.notice_tishi,
                            "您尚未绑定银行卡",
                            "绑定后才可提现",
                            "取消", "去绑定", new NoticeDialog.DialogSureInThree() {
                                @Override
                                public void bottonBtnRunOne() {
                                }

                                @Override
                                public void bottonBtnRunTwo() {
                                    intent = new Intent(MyWalletActivity.this, BindBankCardActivity.class);
                                    startActivity(intent);
                                }
                            });
                } else {
                    intent = new Intent(this, GetMoneyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_mywallet_bindcard_btn:
                // Binding needs only the ID card. Once it is set, the bind screen opens whether or
                // not a card is already bound, which is how rebinding is reached.
                if (TextUtils.isEmpty(detail.getInfo().getIdcard())) {
                    NoticeDialog.showGetMoneyDialog(this, R.drawable.notice_tishi,
                            "您尚未实名认证",
                            "实名认证后才可绑定银行卡",
                            "取消", "去认证", new NoticeDialog.DialogSureInThree() {
                                @Override
                                public void bottonBtnRunOne() {
                                }

                                @Override
                                public void bottonBtnRunTwo() {
                                    intent = new Intent(MyWalletActivity.this, IDAuthActivity.class);
                                    startActivity(intent);
                                }
                            });
                } else {
                    intent = new Intent(MyWalletActivity.this, BindBankCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_mywallet_savemoney_btn:
                // The loading dialog is dismissed again in getVipInfoSuccess or getVipInfoError.
                showLoadingDialog();
                vipPresenter.getMyVipInfo(MyApplication.token);
                break;
        }
    }

    @Override
    public void getDetailSuccess(MyWalletBean data) {
        detail = data;
        prizeTv.setText(data.getInfo().getBalance());
        // An empty or null bank card counts as unbound. Otherwise the bank name and card number
        // are shown and the button offers rebinding.
        if (TextUtils.isEmpty(data.getInfo().getBank_card())) {
            isBind = false;
            bankCardNumTv.setText("您还没有绑定银行卡，快去绑定吧");
            bindCardBtn.setText("立即绑定");
        } else {
            isBind = true;
            bankCardNumTv.setText(data.getInfo().getBank_name() + " " + data.getInfo().getBank_card());
            bindCardBtn.setText("重新绑定");
        }
    }

    @Override
    public void getDetailError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myWalletPresenter.detachView(this);
    }

    @Override
    public void getVipInfoSuccess(String data) {
        dismissDialog();
        // The membership flag is read from the "code" field inside the response's "data" object.
        // Comparing with "1".equals also copes with a missing code without a separate null check.
        String code = JsonUtil.getFieldValue(JsonUtil.getFieldValue(data, "data"), "code");
        if ("1".equals(code)) {
            // The order is created with type "2", and its result arrives in the anonymous callback
            // built in initPresenter.
            orderPresenter.createOrder(MyApplication.token, "2");
        } else {
            // Any code other than "1", including a missing one, blocks the top-up with this
            // message.
            ToastUtil.show("购买会员后才可以充值押金");
        }
    }

    @Override
    public void getVipInfoError() {
        dismissDialog();
    }
}

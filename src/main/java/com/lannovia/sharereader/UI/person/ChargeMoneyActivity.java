/*
 * Recharge screen: the user types an amount, picks WeChat or Alipay, and the charge button asks
 * PayPresenter to create a payment for the order passed in as "oid". The server's reply comes back
 * in getString. For WeChat it is turned into a PayReq and handed to the WeChat app. For Alipay the
 * order string is run through PayTask on a worker thread, and mHandler receives the result on the
 * UI thread. Success is kept in the shared Constant.PAY_SUCCESS flag, which onResume reads for
 * WeChat, and onDestroy deletes the order whenever that flag is still false.
 */
package com.lannovia.sharereader.UI.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.PayResultInfo;
import com.lannovia.sharereader.model.bean.WeixinPayBean;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.presenter.PayPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.widget.DecimalEditText;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 充值界面，限制6位数
 */

public class ChargeMoneyActivity extends BaseActivity implements CommenView, ReturnStringView {


    /**
     * Message tag that payV2's worker thread sets and that mHandler matches to recognise an Alipay
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private DecimalEditText inputMoneyEt;
    private RadioGroup radioGroup;
    private Button chargeBtn;

    /**
     * "1" means WeChat and "2" means Alipay, and the radio group sets it. getString reads it again
     * when the server reply arrives, so the reply is handled by whichever channel is selected at
     * that moment.
     */
    private String payType = "1";         //充值方式
    private IWXAPI api;

    private OrderPresenter orderPresenter;
    private PayPresenter payPresenter;
    /**
     * Order id passed to both the pay request and deleteOrder in onDestroy.
     */
    private String oid;         //退出页面的时候 需要删除订单

    /**
     * Set right after a pay request is sent and cleared by getStringError, so onResume only reacts
     * after a payment was actually requested.
     */
    private boolean ISOPENEDPAY = false;   //判断是否打开了第三方支付页面

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat success is shown here, on return to this screen, by reading the shared flag.
        // Alipay success is shown by mHandler instead, which is why this branch also requires
        // payType "1".
        if (ISOPENEDPAY) {
            if (Constant.PAY_SUCCESS && "1".equals(payType)) {        //微信支付
                NoticeDialog.showNoticeDialog(this, R.drawable.notice_right, "充值成功", "", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void initPresenter() {
        orderPresenter = new OrderPresenter(this);
        payPresenter = new PayPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("充值");
        setTitleRightText("充值说明");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeMoneyActivity.this, PublicContentActivity.class);
                intent.putExtra("type", "6");
                startActivity(intent);
            }
        });

        // The app must be registered with the same id before getString can call sendReq.
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID, false);
        api.registerApp(Constant.WEIXIN_APP_ID);

        // A missing extra becomes an empty string, so oid is never null when passed on.
        oid = getIntent().getStringExtra("oid") != null ? getIntent().getStringExtra("oid") : "";

        inputMoneyEt = (DecimalEditText) findViewById(R.id.activity_chargemoney_inputmoney_et);
        // The filter limits characters, not value: "9999.9" is exactly 6 characters and fits,
        // while "10000.5" is cut off.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        inputMoneyEt.setFilters(filters);
        radioGroup = (RadioGroup) findViewById(R.id.activity_chargemoney_rgroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id is read from the group rather than taken from the callback argument, and
                // any other id leaves payType unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {        //获得选中的RadioButton的ID
                    case R.id.activity_chargemoney_weixinpay_rbtn:
                        payType = "1";
                        break;
                    case R.id.activity_chargemoney_alipay_rbtn:
                        payType = "2";
                        break;
                }
            }
        });
        chargeBtn = (Button) findViewById(R.id.activity_chargemoney_charge_btn);
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputMoney = inputMoneyEt.getText().toString();
                // Both branches check only that the amount is non-empty and send it as typed. They
                // differ only in the channel code: "2" for WeChat and "1" for Alipay.
                switch (payType) {
                    case "1":        //微信支付
                        if (TextUtils.isEmpty(inputMoney)) {
                            ToastUtil.show("充值金额不能为空");
                            return;
                        }
                        payPresenter.pay(MyApplication.token, "2", "2",oid, inputMoneyEt.getText().toString(), "");
                        ISOPENEDPAY = true;
                        break;
                    case "2":        //支付宝支付
                        if (TextUtils.isEmpty(inputMoney)) {
                            ToastUtil.show("充值金额不能为空");
                            return;
                        }
                        payPresenter.pay(MyApplication.token, "2", "1",oid, inputMoneyEt.getText().toString(), "");
                        ISOPENEDPAY = true;
                        break;
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_charge_money;
    }


    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs where
     * dialogs and toasts may be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        NoticeDialog.showNoticeDialog(ChargeMoneyActivity.this, R.drawable.notice_right, "充值成功", "", new NoticeDialog.DialogIknowClickInterface() {
                            @Override
                            public void bottonBtnIknowClick() {
                                finish();
                            }
                        });
                        // Setting the flag here also stops onDestroy from deleting the order.
                        Constant.PAY_SUCCESS = true;
                    } else {
                        // Any status other than "9000" counts as failure and leaves the flag
                        // false, so the order is deleted when the screen closes.
                        ToastUtil.show("支付失败");
                        Constant.PAY_SUCCESS = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void commenSuccess() {
    }

    @Override
    public void commenError() {
    }

    @Override
    public void getString(String string) {
        // Every reply carries a "data" field. For WeChat that whole object maps field by field
        // onto PayReq. For Alipay the order string sits in a nested "date" field inside it.
        String data = JsonUtil.getFieldValue(string, "data");
        switch (payType) {
            case "1":       //微信支付
                WeixinPayBean bean = JsonUtil.parseJsonToBean(data, WeixinPayBean.class);
                PayReq payReq = new PayReq();
                payReq.appId = bean.getAppid();
                payReq.partnerId = bean.getPartnerid();
                payReq.prepayId = bean.getPrepayid();
                payReq.packageValue = bean.getPackageX();
                payReq.nonceStr = bean.getNoncestr();
                payReq.timeStamp = bean.getTimestamp();
                payReq.sign = bean.getSign();
                // sendReq only hands the request to the WeChat app, and no result comes back
                // through this method.
                api.sendReq(payReq);
                break;
            case "2":        //支付宝支付      直接启动支付页面
                payV2(JsonUtil.getFieldValue(data, "date"));
                break;
        }
    }

    @Override
    public void getStringError() {
        // A failed pay request clears the flag so onResume will not show the WeChat result.
        ISOPENEDPAY = false;
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The second
        // argument asks the SDK to show its own loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeMoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result map through mHandler under SDK_PAY_FLAG moves it back to the
                // UI thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the shared flag is false at exit, including when no payment was tried. In
        // that case oid may be the empty string.
        if (!Constant.PAY_SUCCESS) {
            orderPresenter.deleteOrder(MyApplication.token, oid);
        }
    }
}

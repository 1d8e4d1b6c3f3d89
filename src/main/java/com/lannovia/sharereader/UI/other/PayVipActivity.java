/*
 * Lets the user buy either a full VIP period or a trial VIP and pay through WeChat or Alipay.
 * initView reads the order id, duration text and the two prices from the intent, and shows or
 * hides the trial option. It also records the chosen price and type in payPrize and typeLimit,
 * which onClick updates when the user switches option. The charge button asks PayPresenter for
 * payment data; getString then either sends a WeChat PayReq or runs the Alipay task on a worker
 * thread whose result comes back through mHandler. Success leads to a VIP info request, and
 * getVipInfoSuccess opens MyVipActivity and closes this screen and NotVipActivity.
 */
package com.lannovia.sharereader.UI.other;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.UI.vip.MyVipActivity;
import com.lannovia.sharereader.UI.vip.NotVipActivity;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.dialog.NoticeDialog;
import com.lannovia.sharereader.global.AppManager;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.PayResultInfo;
import com.lannovia.sharereader.model.bean.WeixinPayBean;
import com.lannovia.sharereader.presenter.MyVipPresenter;
import com.lannovia.sharereader.presenter.OrderPresenter;
import com.lannovia.sharereader.presenter.PayPresenter;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.ReturnStringView;
import com.lannovia.sharereader.view.VipView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

/**
 * Acts as the view for three presenters: ReturnStringView receives payment data, VipView receives
 * VIP info, and the CommenView callbacks are empty.
 */
public class PayVipActivity extends BaseActivity implements CommenView, ReturnStringView, VipView, View.OnClickListener {

    private RadioGroup radioGroup;
    private Button chargeBtn;

    private String oid;
    private String time;
    private String prize;
    private String experience;
    private String experience_is;

    private AutoRelativeLayout tryLayout, vipLayout;
    private ImageView tryChooseImg, vipChooseImg;
    private TextView tryTitleTv, vipTitleTv;
    private TextView tryContentTv, vipContentTv;
    private TextView tryPrizeTv, vipPrizeTv;

    private String payPrize;//购买金额
    private String typeLimit;//购买的时长类型，1：vip   2：试读vip
    private OrderPresenter orderPresenter;

    private PayPresenter payPresenter;//支付
    private MyVipPresenter vipPresenter;//会员信息

    //支付宝
    private static final int SDK_PAY_FLAG = 1;

    private IWXAPI api;//微信支付

    /**
     * Starts as "1", so WeChat is used until the radio group reports another choice. getString
     * also switches on this value, so changing it between the button press and the response
     * changes how the response is parsed.
     */
    private String payType = "1";

    /**
     * Set when a payment request is sent and cleared only when that request fails; onResume uses
     * it to tell a return from the payment app apart from a plain resume.
     */
    private boolean ISOPENEDPAY = false;

    @Override
    protected void onResume() {
        super.onResume();
        // For WeChat, success is read from the shared Constant.PAY_SUCCESS flag rather than from a
        // callback in this class. Alipay success is handled in mHandler instead, so this branch
        // skips payType "2".
        if (ISOPENEDPAY) {
            if ("1".equals(payType) && Constant.PAY_SUCCESS) {
                NoticeDialog.showNoticeDialog(PayVipActivity.this, R.drawable.notice_right, "购买成功", "", new NoticeDialog.DialogIknowClickInterface() {
                    @Override
                    public void bottonBtnIknowClick() {
                        showLoadingDialog();
                        vipPresenter.getMyVipInfo(MyApplication.token);
                    }
                });
            }
        }
    }

    @Override
    public void initPresenter() {
        orderPresenter = new OrderPresenter(this);
        payPresenter = new PayPresenter(this);
        vipPresenter = new MyVipPresenter(this);
    }

    @Override
    public void initView() {
        showTitleView("购买");

        // The app id is registered before any PayReq is sent, and getString sends its requests
        // through this same api instance.
        api = WXAPIFactory.createWXAPI(PayVipActivity.this, Constant.WEIXIN_APP_ID, false);
        api.registerApp(Constant.WEIXIN_APP_ID);

        // Each extra falls back to an empty string when absent, except experience_is, which falls
        // back to "1" and so hides the trial option.
        oid = getIntent().getStringExtra("oid") != null ? getIntent().getStringExtra("oid") : "";
        time = getIntent().getStringExtra("time") != null ? getIntent().getStringExtra("time") : "";
        prize = getIntent().getStringExtra("prize") != null ? getIntent().getStringExtra("prize") : "";
        experience = getIntent().getStringExtra("experience") != null ? getIntent().getStringExtra("experience") : "";
        experience_is = getIntent().getStringExtra("experience_is") != null ? getIntent().getStringExtra("experience_is") : "1";

        tryLayout = (AutoRelativeLayout) findViewById(R.id.activity_payvip_try_layout);
        tryLayout.setOnClickListener(this);
        vipLayout = (AutoRelativeLayout) findViewById(R.id.activity_payvip_vip_layout);
        vipLayout.setOnClickListener(this);
        tryChooseImg = (ImageView) findViewById(R.id.activity_payvip_try_choose_img);
        vipChooseImg = (ImageView) findViewById(R.id.activity_payvip_vip_choose_img);
        tryTitleTv = (TextView) findViewById(R.id.activity_payvip_try_title_tv);
        vipTitleTv = (TextView) findViewById(R.id.activity_payvip_vip_title_tv);
        tryContentTv = (TextView) findViewById(R.id.activity_payvip_try_content_tv);
        vipContentTv = (TextView) findViewById(R.id.activity_payvip_vip_content_tv);
        tryPrizeTv = (TextView) findViewById(R.id.activity_payvip_try_prize_tv);
        vipPrizeTv = (TextView) findViewById(R.id.activity_payvip_vip_prize_tv);

        // 1：VIP已试用  2：VIP未试用
        if ("1".equals(experience_is)) {
            tryLayout.setVisibility(View.GONE);
            payPrize = prize;
            vipLayout.setBackgroundResource(R.color.bg_color_fafafa);
            vipChooseImg.setImageResource(R.drawable.xuanze);
            typeLimit = "1";
        } else {
            tryLayout.setVisibility(View.VISIBLE);
            tryPrizeTv.setText("¥" + experience);
            payPrize = experience;
            typeLimit = "2";
        }
        vipContentTv.setText(time);
        vipPrizeTv.setText("¥" + prize);

        radioGroup = (RadioGroup) findViewById(R.id.activity_chargemoney_rgroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group; any id other than the two buttons leaves
                // payType unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.activity_chargemoney_weixinpay_rbtn://微信支付
                        payType = "1";
                        break;
                    case R.id.activity_chargemoney_alipay_rbtn://支付宝支付
                        payType = "2";//1:微信  2:支付宝
                        break;
                }
            }
        });
        chargeBtn = (Button) findViewById(R.id.activity_chargemoney_charge_btn);
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two cases send the same arguments except the third, which is "2" for WeChat
                // and "1" for Alipay. Any other payType sends nothing and leaves ISOPENEDPAY
                // unchanged.
                switch (payType) {
                    case "1":
                        payPresenter.pay(MyApplication.token, "1", "2", oid, payPrize, typeLimit);
                        ISOPENEDPAY = true;
                        break;
                    case "2":
                        payPresenter.pay(MyApplication.token, "1", "1", oid, payPrize, typeLimit);
                        ISOPENEDPAY = true;
                        break;
                }
            }
        });
    }

    /**
     * Called from getString with the Alipay order string. PayTask.payV2 waits for the payment to
     * finish, so it runs on a new thread, and its result map is posted to mHandler as an
     * SDK_PAY_FLAG message.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayVipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main thread and may show dialogs and toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2. The unchecked cast holds because
                    // payV2's runnable is the only sender of SDK_PAY_FLAG to this private handler.
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        NoticeDialog.showNoticeDialog(PayVipActivity.this, R.drawable.notice_right, "购买成功", "", new NoticeDialog.DialogIknowClickInterface() {
                            @Override
                            public void bottonBtnIknowClick() {
                                showLoadingDialog();
                                vipPresenter.getMyVipInfo(MyApplication.token);
                            }
                        });
                        // Recording success here stops onDestroy from deleting the order.
                        Constant.PAY_SUCCESS = true;
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtil.show("支付失败");
                        // A false flag makes onDestroy delete the order when the screen closes.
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
    public void getString(String rootData) {
        //提取data
        rootData = JsonUtil.getFieldValue(rootData, "data");
        switch (payType) {
            case "1":
                // The bean's fields are copied one to one into the PayReq. Nothing comes back to
                // this method, so for WeChat, success is checked later in onResume.
                WeixinPayBean wxBean = JsonUtil.parseJsonToBean(rootData, WeixinPayBean.class);
                PayReq request = new PayReq();
                request.appId = wxBean.getAppid();
                request.partnerId = wxBean.getPartnerid();
                request.prepayId = wxBean.getPrepayid();
                request.packageValue = wxBean.getPackageX();
                request.nonceStr = wxBean.getNoncestr();
                request.timeStamp = wxBean.getTimestamp();
                request.sign = wxBean.getSign();
                api.sendReq(request);
                break;
            case "2":
                //支付宝
                rootData = JsonUtil.getFieldValue(rootData, "date");
                payV2(rootData);
                break;
        }
    }

    @Override
    public void getStringError() {
        // Clearing the flag keeps onResume from showing a success dialog for a request that
        // produced no payment data.
        ISOPENEDPAY = false;
    }

    @Override
    public void commenSuccess() {

    }

    @Override
    public void commenError() {

    }

    @Override
    public void getVipInfoSuccess(String rootData) {
        // The loading dialog being closed here was opened by the success dialog's button just
        // before the request.
        dismissDialog();
        rootData = JsonUtil.getFieldValue(rootData, "data");
        // Passes the data object as a string extra, then finishes this screen and NotVipActivity
        // so back navigation skips both.
        startActivity(new Intent(PayVipActivity.this, MyVipActivity.class).putExtra("data", rootData));
        finish();
        AppManager.getAppManager().finishActivity(NotVipActivity.class);
    }

    @Override
    public void getVipInfoError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For example, leaving after an Alipay status other than 9000 sets PAY_SUCCESS to false,
        // so the order with id oid is deleted; after a 9000 status the order is kept.
        if (!Constant.PAY_SUCCESS) {
            orderPresenter.deleteOrder(MyApplication.token, oid);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_pay_vip;
    }

    @Override
    public void onClick(View v) {
        // Choosing an option swaps the highlight and choose icons and sets the price and type the
        // charge button sends; the two cases mirror each other.
        switch (v.getId()) {
            case R.id.activity_payvip_try_layout:
                tryLayout.setBackgroundResource(R.color.bg_color_fafafa);
                tryChooseImg.setImageResource(R.drawable.xuanze);
                vipLayout.setBackgroundResource(R.color.white);
                vipChooseImg.setImageResource(R.drawable.weixuan);
                typeLimit = "2";
                payPrize = experience;
                break;
            case R.id.activity_payvip_vip_layout:
                vipLayout.setBackgroundResource(R.color.bg_color_fafafa);
                vipChooseImg.setImageResource(R.drawable.xuanze);
                tryLayout.setBackgroundResource(R.color.white);
                tryChooseImg.setImageResource(R.drawable.weixuan);
                typeLimit = "1";
                payPrize = prize;
                break;
            default:
                break;
        }
    }
}

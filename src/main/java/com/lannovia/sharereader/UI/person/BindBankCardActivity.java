/*
 * Binds a bank card to the current user: the form is prefilled with the user's name and ID number,
 * a bank is picked from a list fetched at setup, and an SMS code is requested for the phone
 * number. BankListPresenter delivers the banks to getBankList, which builds a name-to-id map and
 * the WheelPop picker, and the picker's confirm fills bankBean. Tapping the right-hand "确定" action
 * checks each field in turn and sends them all, with the chosen bank id, to
 * MyWalletBindBankCardPresenter. A successful code request starts a 60-second countdown on the
 * code button, and a success callback closes the screen.
 */
package com.lannovia.sharereader.UI.person;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.base.BaseActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.dialog.WheelPop;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.model.bean.BankListBean;
import com.lannovia.sharereader.presenter.BankListPresenter;
import com.lannovia.sharereader.presenter.MyWalletBindBankCardPresenter;
import com.lannovia.sharereader.presenter.PersonPresenter;
import com.lannovia.sharereader.utils.PhoneUtils;
import com.lannovia.sharereader.utils.ToastUtil;
import com.lannovia.sharereader.view.BankListView;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.PersonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定银行卡
 */
public class BindBankCardActivity extends BaseActivity implements PersonView, View.OnClickListener, BankListView, CommenView {

    private TextView nameEt;
    private TextView idCardEt;
    private EditText bankNumEt;
    private EditText addressEt;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView getcodeTv;
    private TextView bankTv;

    private BankListPresenter          bankListPresenter;
    private PersonPresenter            personPresenter;
    private MyWalletBindBankCardPresenter bindBankCardPresenter;

    private WheelPop wheelPop;

    private Map<String, String> bankMap;
    private BankListBean.ListBean bankBean;

    //计时器
    private TimeCount mTimeCount;

    private String username;
    private String idcard;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calling onFinish directly restores the code button's text, color and enabled state when
        // the screen is paused.
        mTimeCount.onFinish();
    }

    @Override
    public void initPresenter() {
        personPresenter = new PersonPresenter(this);
        bankListPresenter = new BankListPresenter(this);
        bindBankCardPresenter = new MyWalletBindBankCardPresenter(this);

        //获取银行卡列表
        bankListPresenter.getBankList();

    }

    @Override
    public void initView() {
        // Both values come from the cached current user and fill the name and ID fields only when
        // they are not empty.
        username = CurrentUserManager.getCurrentUser().getInfo().getUsername();
        idcard = CurrentUserManager.getCurrentUser().getInfo().getIdcard();

        showTitleView("绑定银行卡");
        setTitleRightText("确定");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in form order and stop at the first failure with a toast; for the
                // phone, the result of PhoneUtils.judgePhoneNums alone decides, and no toast is
                // shown here.
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入真实姓名");
                    return;
                }
                String idCard = idCardEt.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.show("请输入身份证号码");
                    return;
                }
                // bankBean stays null until a bank is confirmed in the picker, so this catches a
                // submit made before any choice.
                if (bankBean == null || TextUtils.isEmpty(bankBean.getId())) {
                    ToastUtil.show("请选择银行");
                    return;
                }
                String bankNum = bankNumEt.getText().toString();
                if (TextUtils.isEmpty(bankNum)) {
                    ToastUtil.show("请输入银行卡号");
                    return;
                }
                String address = addressEt.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请输入开户行");
                    return;
                }
                String phone = phoneEt.getText().toString();
                if (!PhoneUtils.judgePhoneNums(phone)) {
                    return;
                }
                String code = codeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                // The request carries MyApplication.token and the id held in bankBean, not the
                // displayed bank name.
                bindBankCardPresenter.bindBankCard(MyApplication.token, bankBean.getId(), address, name, idCard, bankNum, phone, code);
            }
        });

        // A total of 60000 ms with a 1000 ms tick gives a 60-second countdown on the code button.
        mTimeCount = new TimeCount(60000, 1000);

        nameEt = (TextView) findViewById(R.id.activity_bindbank_name_et);
        idCardEt = (TextView) findViewById(R.id.activity_bindbank_idcard_et);
        addressEt = (EditText) findViewById(R.id.activity_bindbank_address_et);
        phoneEt = (EditText) findViewById(R.id.activity_bindbank_phone_et);
        codeEt = (EditText) findViewById(R.id.activity_bindbank_inputcode_et);
        bankTv = (TextView) findViewById(R.id.activity_bindbank_bank_tv);
        bankTv.setOnClickListener(this);
        bankNumEt = (EditText) findViewById(R.id.activity_bindbank_banknum_et);
        getcodeTv = (TextView) findViewById(R.id.activity_bindbank_getcode_tv);
        getcodeTv.setOnClickListener(this);

        if (!TextUtils.isEmpty(username)) {
            nameEt.setText(username);
        }
        if (!TextUtils.isEmpty(idcard)) {
            idCardEt.setText(idcard);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bindbank_bank_tv:
                // The picker exists only once the bank list has arrived.
                if (wheelPop != null) {
                    wheelPop.showPicker();
                }
                break;
            case R.id.activity_bindbank_getcode_tv:
                String phone = phoneEt.getText().toString();
                // An invalid number stops here, before any code is requested.
                if (!PhoneUtils.judgePhoneNums(phone)) {
                    return;
                }
                // The countdown does not start here but in getCodeSuccess, so the button stays
                // tappable until the request succeeds.
                personPresenter.sendCode(phone, "5");
                break;
        }
    }

    @Override
    public void commenSuccess() {
        finish();
    }

    @Override
    public void commenError() {

    }

    @Override
    public void getCodeSuccess() {
        mTimeCount.start();
    }

    @Override
    public void onError() {

    }

    @Override
    public void getBankList(List<BankListBean.ListBean> bankList) {
        // Each delivery replaces the previous map. Names go into the picker list in the order
        // received and map to their ids. If two banks share a name, both appear in the list but
        // the map keeps the later id, so either entry resolves to it. An empty list gives a picker
        // with no entries.
        bankMap = new HashMap<>();
        List<String> bankName = new ArrayList<>();
        for (int i = 0; i < bankList.size(); i++) {
            BankListBean.ListBean bankInfo = bankList.get(i);
            bankName.add(bankInfo.getCatname());
            bankMap.put(bankInfo.getCatname(), bankInfo.getId());
        }

        wheelPop = new WheelPop(this, bankName);
        wheelPop.setTitle("银行");
        wheelPop.setOnConfirmClickListener(new WheelPop.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String result) {
                // The bean is created on the first confirm and reused afterwards, with only its id
                // and name overwritten.
                if(bankBean == null){
                    bankBean = new BankListBean.ListBean();
                }
                bankBean.setId(bankMap.get(result));
                bankBean.setCatname(result);
                bankTv.setText(result);
            }
        });
    }

    @Override
    public void getBankListError() {

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getcodeTv.setText("获取验证码");
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_333333));
            getcodeTv.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            // Disables and greys the button on every tick so it cannot be tapped during the
            // countdown.
            getcodeTv.setEnabled(false);
            getcodeTv.setTextColor(getResources().getColor(R.color.text_color_adadad));
            // Rounds to the nearest second. At 59980 ms left, m is 980 and s is 59, so s becomes
            // 60 and the label reads "60后重发". At 59400 ms, m is 400 and the label reads "59后重发".
            long m = millisUntilFinished%1000;
            long s = millisUntilFinished/1000;
            if(m > 500){
                s = s+1;
            }
            getcodeTv.setText(s + "后重发");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.detachView(this);
        bankListPresenter.detachView(this);
        bindBankCardPresenter.detachView(this);
        // Cancel stops further ticks, then onFinish puts the button back to its ready state.
        mTimeCount.cancel();
        mTimeCount.onFinish();
    }
}

/*
 * Submits the details of a bank card for wallet withdrawals, together with a phone verification
 * code, and reports pass or fail to a shared CommenView. The response body is not used.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

/**
 * 我的钱包---绑定提现银行卡
 */
public class MyWalletBindBankCardPresenter extends BasePresenter<CommenView>{

    public MyWalletBindBankCardPresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    /**
     * The parameters map to server keys as follows: bankName to bank_name, bankOpen to bank_open,
     * bankUserName to username, idCard to idcard, bankCard to bank_card and verifyCode to codes.
     * Changing a key changes what the server receives.
     */
    public void bindBankCard(String token, String bankName, String bankOpen, String bankUserName, String idCard, String bankCard,
                             String phone, String verifyCode) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("bank_name", bankName);
        builder.add("bank_open", bankOpen);
        builder.add("username", bankUserName);
        builder.add("idcard", idCard);
        builder.add("bank_card", bankCard);
        builder.add("phone", phone);
        builder.add("codes", verifyCode);
        // Nothing is checked locally. Empty or malformed fields are left for the server to reject,
        // and that rejection arrives through onHandleError.
        addApiSubscribeForJson(ServiceFactory.getMyWalletService().bindBankCard(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String status, String message) {
                // Runs the base handler, then commenError. The view is not told which field the
                // server rejected.
                super.onHandleError(status, message);
                attachedView.commenError();
            }
        });
    }
}

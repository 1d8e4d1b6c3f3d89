/*
 * Fetches the user's wallet data for a VIP check. It uses the typed BaseObserver, so success
 * arrives as a parsed MyWalletBean rather than raw JSON, and that bean goes straight to the view.
 * Errors carry an int code instead of a status string.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MyWalletBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CheckVipView;

/**
 *  检查   我的钱包
 */
public class CheckVipPresenter extends BasePresenter<CheckVipView> {

    public CheckVipPresenter(CheckVipView attachedView) {
        attachView(attachedView);
    }

    public void checkVip(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        addApiSubscribe(ServiceFactory.getMyWalletService().getMyWallet(builder.build()), new BaseObserver<MyWalletBean>() {
            @Override
            protected void onHandleSuccess(MyWalletBean result) {
                attachedView.getCheckVipInfo(result);
            }

            @Override
            protected void onHandleError(int code, String message) {
                // The base handler is not called, and the code and message are dropped. The view
                // only learns that the check failed.
                attachedView.getCheckVipError();
            }
        });
    }
}

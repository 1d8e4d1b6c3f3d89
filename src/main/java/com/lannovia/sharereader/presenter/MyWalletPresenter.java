/*
 * Fetches wallet data for a token and delivers it, parsed as a MyWalletBean, to the IDetailView
 * attached in the constructor; a failed request calls getDetailError instead, and the view gets no
 * error code or message.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MyWalletBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.IDetailView;

public class MyWalletPresenter extends BasePresenter<IDetailView<MyWalletBean>> {

    public MyWalletPresenter(IDetailView<MyWalletBean> myWalletBeanIDetailView) {
        attachView(myWalletBeanIDetailView);
    }

    public void getMyWallet(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        // The typed BaseObserver passes a parsed bean to onHandleSuccess and an int error code to
        // onHandleError, unlike the String code of the JSON observer.
        addApiSubscribe(ServiceFactory.getMyWalletService().getMyWallet(builder.build()), new BaseObserver<MyWalletBean>() {
            @Override
            protected void onHandleSuccess(MyWalletBean myWalletBean) {
                attachedView.getDetailSuccess(myWalletBean);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }


}

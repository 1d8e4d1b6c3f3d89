/*
 * Sends a token and an amount string to the wallet service's getMoney endpoint and reports only
 * the outcome to the attached CommenView: commenSuccess on success, commenError on failure. The
 * constructor attaches the view, and both callbacks reach it through attachedView.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

public class MyWalletGetMoneyPresenter extends BasePresenter<CommenView> {

    public MyWalletGetMoneyPresenter(CommenView commenView) {
        attachView(commenView);
    }

    public void getMoney(String token,String money) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("money", money);
        // The JSON observer hands back the raw response string, which is ignored here.
        addApiSubscribeForJson(ServiceFactory.getMyWalletService().getMoney(builder.build()), new BaseObserverForJson() {

            @Override
            protected void onHandleSuccess(String result) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.commenError();
            }
        });
    }

}

/*
 * Requests the user's membership details and hands the raw JSON reply string to a VipView. Parsing
 * is left to the view, and failures are reported without details.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.VipView;

/**
 *  我的会员
 */
public class MyVipPresenter extends BasePresenter<VipView> {

    public MyVipPresenter(VipView attachedView) {
        attachView(attachedView);
    }

    public void getMyVipInfo(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        addApiSubscribeForJson(ServiceFactory.getVipService().getMyVip(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                // The whole response text goes to the view unparsed, so the view depends on the
                // server's JSON layout.
                attachedView.getVipInfoSuccess(response);
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                // Runs the base handler first, then the view's error callback with no status or
                // message.
                attachedView.getVipInfoError();
            }
        });
    }
}

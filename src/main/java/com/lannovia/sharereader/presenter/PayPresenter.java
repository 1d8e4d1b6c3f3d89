/*
 * Sends a payment request for an order to the public service and hands the server's raw JSON
 * response string, unparsed, to the attached ReturnStringView; any failure calls getStringError
 * instead.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.ReturnStringView;

public class PayPresenter extends BasePresenter<ReturnStringView> {

    public PayPresenter(ReturnStringView stringView) {
        attachView(stringView);
    }

    /**
     * All six arguments go to the request as named fields under their parameter names, including
     * type_limit; none are checked or defaulted here.
     */
    public void pay(String token, String type, String way, String oid, String money, String type_limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("type", type);
        builder.add("way", way);
        builder.add("oid",oid);
        builder.add("money",money);
        builder.add("type_limit",type_limit);
        addApiSubscribeForJson(ServiceFactory.getPublicService().pay(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String result) {
                attachedView.getString(result);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // super.onHandleError runs before the view is told, so base error handling comes
                // first.
                super.onHandleError(code, msg);
                attachedView.getStringError();
            }
        });
    }
}

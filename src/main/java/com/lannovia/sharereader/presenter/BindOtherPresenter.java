/*
 * Binds another account to the user. bindOther puts the token, type and openid into the request,
 * sends it through the person service and returns the whole raw JSON reply to the view as a
 * string. If the call fails, it signals getStringError after the base error handling.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.ReturnStringView;

public class BindOtherPresenter  extends BasePresenter<ReturnStringView> {
    public BindOtherPresenter(ReturnStringView attachedView) {
        attachView(attachedView);
    }

    public void bindOther(String token, String types, String openid) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token",token);
        // The parameter is named types here but goes out under the key type.
        builder.add("type",types);
        builder.add("openid",openid);
        addApiSubscribeForJson(
                ServiceFactory.getPersonService().bindOther(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // The reply is passed through unparsed, so the view must pick out any
                        // fields it needs.
                        attachedView.getString(jsonStr);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getStringError();
                    }
                });
    }

}

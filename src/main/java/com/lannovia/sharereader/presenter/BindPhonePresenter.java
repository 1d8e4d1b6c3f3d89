/*
 * Binds a phone number to the account. bindPhone sends the token, phone and codes through the
 * person service. The view learns only success or failure, through commenSuccess or commenError,
 * since the reply body is never read.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

public class BindPhonePresenter extends BasePresenter<CommenView> {

    public BindPhonePresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    public void bindPhone(String token, String phone, String codes) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token",token);
        builder.add("phone",phone);
        // The key is spelled codes, plural, and changing it changes the request field name.
        builder.add("codes",codes);
        addApiSubscribeForJson(
                ServiceFactory.getPersonService().bindPhone(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // The body of a successful reply is not read, because reaching this method
                        // is itself the success signal.
                        attachedView.commenSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.commenError();
                    }
                });
    }

}

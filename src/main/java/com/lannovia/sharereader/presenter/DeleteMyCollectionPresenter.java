/*
 * Deletes one entry from the user's collection by id and reports pass or fail to a shared
 * CommenView. The request goes through the person service, and the response body is ignored.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

/**
 * 删除我的收藏列表
 */
public class DeleteMyCollectionPresenter extends BasePresenter<CommenView> {

    public DeleteMyCollectionPresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    public void deleteMyCollection(String token, String id) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        // id selects which collection entry to remove. It is sent together with the token.
        builder.add("id", id);

        addApiSubscribeForJson(ServiceFactory.getPersonService().deleteMyCollection(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String status, String message) {
                // Runs the base handler and then commenError. The view does not receive the status
                // or the message.
                super.onHandleError(status, message);
                attachedView.commenError();
            }
        });
    }
}

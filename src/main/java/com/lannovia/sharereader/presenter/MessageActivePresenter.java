/*
 * Marks a message as read or deletes it, using two methods that build the same token and id
 * parameters. The two methods call different message-service endpoints. Both report to the same
 * CommenView through commenSuccess and commenError, so the view cannot tell which operation
 * finished. A caller that starts both must track which one it is waiting on.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

/**
 * 消息
 */
public class MessageActivePresenter extends BasePresenter<CommenView> {

    public MessageActivePresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    // 读取消息
    public void updateMessage(String token, String id) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("id", id);
        // Each call creates its own observer. The success callback ignores the response text and
        // only signals completion.
        addApiSubscribeForJson(ServiceFactory.getMessageService().updateMessage(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                attachedView.commenError();
            }
        });
    }

    // 删除消息
    public void deleteMessage(String token, String id) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("id", id);
        // This matches updateMessage step for step. Only the service method differs, so the view's
        // handling of success is the same for read and delete.
        addApiSubscribeForJson(ServiceFactory.getMessageService().deleteMessage(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                attachedView.commenError();
            }
        });
    }
}

/*
 * Sends a collect or uncollect request through the public service and reports the result to a
 * CollectView. The operation and list position are captured from the call. This lets the success
 * callback tell the view which operation finished and where.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CollectView;

/**
 * 收藏
 */
public class CollectPresenter extends BasePresenter<CollectView> {

    public CollectPresenter(CollectView attachedView) {
        attachView(attachedView);
    }

    /**
     * position is never sent to the server. It only rides along in the callback so the view can
     * update the matching item.
     */
    public void handleCollect(String oper, String type, String bid, String book, String token, int position){
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("oper", oper);
        builder.add("type", type);
        builder.add("bid", bid);
        builder.add("book", book);
        builder.add("token", token);
        addApiSubscribeForJson(ServiceFactory.getPublicService().handleCollect(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                // oper and position are the values passed to this particular call. Because each
                // call makes its own anonymous observer, overlapping requests cannot mix up their
                // positions.
                attachedView.collectSuccess(oper, position);
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                // Runs the base handler before collectError. The view is not told the position or
                // operation that failed.
                attachedView.collectError();
            }
        });
    }
}

/*
 * Posts a request carrying type, bid, book and token to the book-city thinkBook endpoint and
 * reports the outcome to a ThinkView. The response arrives as raw JSON text and is ignored on
 * success. Only the caller's list position is handed back through addSuccess, so the view can
 * update the matching row.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.ThinkView;

/**
 * 对书籍执行动作请求
 */

public class ThinkPresenter extends BasePresenter<ThinkView> {

    public ThinkPresenter(ThinkView view) {
        attachView(view);
    }

    /**
     * position is final because the anonymous observer captures it and returns it unchanged. id is
     * sent under the key "bid".
     */
    public void thinkBook(String type, String id, String book, String token, final int position) {

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.add("type", type);
        paramsBuilder.add("bid", id);
        paramsBuilder.add("book", book);
        paramsBuilder.add("token", token);

        addApiSubscribeForJson(ServiceFactory.getBookCityService().thinkBook(paramsBuilder.build()),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String data) {
                attachedView.addSuccess(position);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // The base handler runs before the view is told, so addError always comes last.
                super.onHandleError(code, msg);
                attachedView.addError();
            }
        });
    }
}

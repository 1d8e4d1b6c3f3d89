/*
 * Sends a purchase request for one book and reports the outcome to a shared pass/fail view. The
 * constructor gives the view to attachView, then buyBook builds the token, book and bid parameters
 * and subscribes to the bookshelf service's buyBook call. The callbacks signal only success or
 * failure and never pass on the response body.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

/**
 * 购买书籍
 */
public class BuyBookPresenter extends BasePresenter<CommenView> {

    public BuyBookPresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    /**
     * None of the three values is checked for null or empty here; they go to the server exactly as
     * given.
     */
    public void buyBook(String token, String book, String bid) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("book", book);
        builder.add("bid", bid);

        addApiSubscribeForJson(ServiceFactory.getBookShelfService().buyBook(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.commenSuccess();
            }

            @Override
            protected void onHandleError(String status, String message) {
                // The base handler runs first and then the view's commenError. The status and
                // message are not passed to the view.
                super.onHandleError(status, message);
                attachedView.commenError();
            }
        });
    }
}

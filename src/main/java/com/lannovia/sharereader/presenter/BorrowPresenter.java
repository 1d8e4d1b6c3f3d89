/*
 * Asks to borrow a book. borrowBook sends bid, book and token through the book city service and
 * reports only the outcome. It calls requestSuccess when the success handler runs, or requestError
 * after the base error handling. The reply body is never read.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.JustReqView;

public class BorrowPresenter extends BasePresenter<JustReqView> {
    public BorrowPresenter(JustReqView attachedView) {
        attachView(attachedView);
    }

    public void borrowBook(String bid, String book, String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("bid", bid);
        builder.add("book", book);
        builder.add("token", token);

        addApiSubscribeForJson(
                ServiceFactory.getBookCityService().borrowBook(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // Success is judged only by which handler runs, not by any field of the
                        // reply.
                        attachedView.requestSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.requestError();
                    }
                });
    }
}

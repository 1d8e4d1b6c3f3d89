/*
 * Cancels a borrow. cancleBorrowBook sends the token and an id through the book shelf service and
 * ignores the reply body. It tells the view commenSuccess on success, or commenError after the
 * base error handling.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;

public class BorrowBookCanclePresenter extends BasePresenter<CommenView> {

    public BorrowBookCanclePresenter(CommenView attachedView) {
        attachView(attachedView);
    }

    public void cancleBorrowBook(String token, String id) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token",token);
        // id is the only field sent besides the token, so it alone selects what is cancelled.
        builder.add("id",id);
        addApiSubscribeForJson(
                ServiceFactory.getBookShelfService().cancleBorrowBook(builder
                        .build()), new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // Nothing from the reply is read, so the view cannot tell which record was
                        // affected from this callback.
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

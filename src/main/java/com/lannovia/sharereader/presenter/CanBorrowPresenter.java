/*
 * Asks the server whether the user identified by the token may borrow a book, and reports the
 * answer to a CanBorrowView. A successful reply means borrowing is allowed. An error reply means
 * it is not, and its status is passed along.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CanBorrowView;

/**
 * 判断是否可借阅
 */
public class CanBorrowPresenter extends BasePresenter<CanBorrowView>{

    public CanBorrowPresenter(CanBorrowView attachedView) {
        attachView(attachedView);
    }

    public void canBorrow(String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        addApiSubscribeForJson(ServiceFactory.getBookShelfService().canBorrow(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                attachedView.canBorrow();
            }

            @Override
            protected void onHandleError(String status, String message) {
                // The base class handler is not called here. Only cannotBorrow receives the
                // status, so the view must work out the reason from that status string alone.
                attachedView.cannotBorrow(status);
            }
        });
    }
}

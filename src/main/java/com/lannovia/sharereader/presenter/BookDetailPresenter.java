/*
 * Fetches one book's detail. getBookDetail sends the bid, book and token through the book detail
 * service and receives a typed BookDetailBean. It hands that bean to the view unchanged, or calls
 * getBookDetailError after the base error handling.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookDetailBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.BookDetailView;

public class BookDetailPresenter extends BasePresenter<BookDetailView> {
    public BookDetailPresenter(BookDetailView attachedView) {
        attachView(attachedView);
    }

    /**
     * All three values are strings added under matching keys. Unlike the list presenters, this
     * request has no paging.
     */
    public void getBookDetail(String bid, String book, String token) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("bid", bid);
        builder.add("book", book);
        builder.add("token", token);

        addApiSubscribe(
                ServiceFactory.getBookDetailService().getBookDetail(builder.build()),
                new BaseObserver<BookDetailBean>() {
                    @Override
                    protected void onHandleSuccess(BookDetailBean response) {
                        attachedView.getBookDetail(response);
                    }

                    // Calling super first keeps the base observer's handling of the int code and
                    // message before the view is told.
                    @Override
                    protected void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getBookDetailError();
                    }
                });
    }
}

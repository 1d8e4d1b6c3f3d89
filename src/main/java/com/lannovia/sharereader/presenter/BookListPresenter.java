/*
 * Loads pages of books filtered by type, bid, category and title. getBookList builds the request,
 * sends it through the book city service and receives a typed BookInfo reply. The success handler
 * picks one of four view callbacks from the page number and whether the reply's list is empty. It
 * always passes the whole BookInfo rather than just the list. Failures run the base error handling
 * and then getBookListError.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.BookListView;

import java.util.List;

public class BookListPresenter extends BasePresenter<BookListView> {
    public BookListPresenter(BookListView attachedView) {
        attachView(attachedView);
    }

    public void getBookList(String type, String bid, String token, String catId, String title,
                            final int page, int limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("bid", bid);
        builder.add("token", token);
        // The catId argument goes out under the key cat_id.
        builder.add("cat_id", catId);
        builder.add("title", title);
        // page and limit are passed to add as ints, while most presenters here convert them to
        // strings first.
        builder.add("page", page);
        builder.add("limit", limit);

        addApiSubscribe(
                ServiceFactory.getBookCityService().getBookList(builder.build()),
                new BaseObserver<BookInfo>() {
                    @Override
                    protected void onHandleSuccess(BookInfo response) {
                        List<BookInfo.ListBean> list = response.getList();

                        // Example: page 1 with ten books calls onGetBookListData and page 1 with
                        // none calls emptyData. Page 2 with ten books calls onUpDataBookListData
                        // and page 2 with none calls noMoreData.
                        if (page > 1) {
                            if (list.size() > 0) {
                                attachedView.onUpDataBookListData(response);
                            } else {
                                attachedView.noMoreData(response);
                            }
                        } else {
                            if (list.size() > 0) {
                                attachedView.onGetBookListData(response);
                            } else {
                                attachedView.emptyData(response);
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getBookListError();
                    }
                });
    }
}

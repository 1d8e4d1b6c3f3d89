/*
 * Loads pages of borrowing users for a given book. getBorrowUserList sends bid, book, page and
 * limit through the book city service and receives a typed BorrowUser reply. It routes the reply's
 * list to one of four view callbacks, depending on whether this is the first page and whether the
 * list is empty.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BorrowUser;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.IListView;

import java.util.List;

public class BookBorrowUserPresenter extends BasePresenter<IListView<BorrowUser.Info>> {
    public BookBorrowUserPresenter(IListView<BorrowUser.Info> attachedView) {
        attachView(attachedView);
    }

    /**
     * page is final so the anonymous observer can read it later. It is also sent as text by
     * appending an empty string.
     */
    public void getBorrowUserList(String bid, String book, final int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("bid", bid);
        builder.add("book", book);
        builder.add("page", page + "");
        builder.add("limit", limit);

        addApiSubscribe(
                ServiceFactory.getBookCityService().getBorrowUserList(builder.build()),
                new BaseObserver<BorrowUser>() {

                    @Override
                    protected void onHandleSuccess(BorrowUser response) {
                        List<BorrowUser.Info> list = response.getList();
                        // Example: page 1 with three users calls refreshData and page 1 with none
                        // calls emptyData. Page 2 with three users calls upLoadData and page 2
                        // with none calls noMoreData. Any page of 1 or less counts as a first
                        // load.
                        if (page > 1) {
                            if (list.size() > 0) {
                                attachedView.upLoadData(list);
                            } else {
                                attachedView.noMoreData();
                            }
                        } else {
                            if (list.size() > 0) {
                                attachedView.refreshData(list);
                            } else {
                                attachedView.emptyData();
                            }
                        }
                    }
                });
    }
}

/*
 * Loads a paged list of book cities. getBookCityIndex sends type, title, token, coordinates, page
 * and limit through the book city service and receives a typed BookCity reply. The success handler
 * chooses among four view callbacks from the page number and whether the reply's list is empty. It
 * always passes the whole reply, so the view can still read its other fields on an empty page.
 * Failures run the base handling and then getBookCityError.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookCity;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.BookCityView;

public class BookCityPresenter extends BasePresenter<BookCityView> {
    public BookCityPresenter(BookCityView attachedView) {
        attachView(attachedView);
    }

    /**
     * page is final because the observer reads it later. Both page and limit are ints turned into
     * strings by appending an empty string.
     */
    public void getBookCityIndex(String type, String title, String token, String latitude, String longitude, final int page, int
            limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("title", title);
        builder.add("token", token);
        builder.add("latitude", latitude);
        builder.add("longitude", longitude);
        builder.add("page", page + "");
        builder.add("limit", limit + "");

        addApiSubscribe(
                ServiceFactory.getBookCityService().getBookCityIndex(builder.build()),
                new BaseObserver<BookCity>() {
                    @Override
                    protected void onHandleSuccess(BookCity response) {
                        // Example: page 1 with five entries calls onGetBookCityData and page 1
                        // with none calls emptyData. Page 3 with five entries calls
                        // onUpDataBookCityData and page 3 with none calls noMoreData. Any page of
                        // 1 or less counts as a first load.
                        if (page > 1) {
                            if (response.getList().size() > 0) {
                                attachedView.onUpDataBookCityData(response);
                            } else {
                                attachedView.noMoreData(response);
                            }
                        } else {
                            if (response.getList().size() > 0) {
                                attachedView.onGetBookCityData(response);
                            } else {
                                attachedView.emptyData(response);
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getBookCityError();
                    }
                });
    }
}

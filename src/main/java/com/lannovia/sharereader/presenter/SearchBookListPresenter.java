/*
 * Searches books by title with a latitude and longitude, one page at a time, and routes each
 * result to one of four SearchBookView callbacks depending on the page number and whether the list
 * came back empty; failures go to getBookCityError.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.SearchBookInfo;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.SearchBookView;

public class SearchBookListPresenter extends BasePresenter<SearchBookView> {

    public SearchBookListPresenter(SearchBookView searchBookView) {
        attachView(searchBookView);
    }

    /**
     * 搜索图书
     *
     * @param title
     * @param latitude
     * @param longitude
     * @param page
     * @param limit
     */
    public void searchBook(String title, String latitude, String longitude, final int page, String limit) {
        // page is final because the observer reads it to tell a first page from a later one; it is
        // sent as a decimal string.
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("title", title);
        builder.add("latitude", latitude);
        builder.add("longitude", longitude);
        builder.add("page", page + "");
        builder.add("limit", limit);
        addApiSubscribe(ServiceFactory.getBookCityService().searchBook(builder.build()), new BaseObserver<SearchBookInfo>() {

            @Override
            protected void onHandleSuccess(SearchBookInfo searchBookInfo) {
                // Page 1 with items calls onGetBookCityData and page 1 with none calls emptyData;
                // page 3 with items calls onUpDataBookCityData and page 3 with none calls
                // noMoreData. Any page of 1 or less counts as the first page.
                if (page > 1) {
                    if (searchBookInfo.getList().size() > 0) {
                        attachedView.onUpDataBookCityData(searchBookInfo);
                    } else {
                        attachedView.noMoreData(searchBookInfo);
                    }
                } else {
                    if (searchBookInfo.getList().size() > 0) {
                        attachedView.onGetBookCityData(searchBookInfo);
                    } else {
                        attachedView.emptyData(searchBookInfo);
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getBookCityError();
            }
        });
    }

}

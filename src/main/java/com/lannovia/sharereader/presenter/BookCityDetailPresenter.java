/*
 * Fetches the detail of one book city for a detail screen. getBookCityDetail sends the bid, the
 * token and the latitude and longitude strings through the book city service. It receives a typed
 * BookCityDetail reply and passes it whole to the view, or calls getDetailError after the base
 * error handling.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookCityDetail;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.IDetailView;

public class BookCityDetailPresenter extends BasePresenter<IDetailView<BookCityDetail>> {
    public BookCityDetailPresenter(IDetailView<BookCityDetail> attachedView) {
        attachView(attachedView);
    }

    /**
     * Coordinates travel as strings, so the caller decides their format before they are added like
     * the other fields.
     */
    public void getBookCityDetail(String bid, String token, String latitude, String longitude) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("bid", bid);
        builder.add("token", token);
        builder.add("latitude", latitude);
        builder.add("longitude", longitude);

        addApiSubscribe(
                ServiceFactory.getBookCityService().getBookCityDetail(builder.build()),
                new BaseObserver<BookCityDetail>() {
                    @Override
                    protected void onHandleSuccess(BookCityDetail response) {
                        attachedView.getDetailSuccess(response);
                    }

                    // This observer's error code is an int, unlike the string code in the
                    // JSON-based observers of this package.
                    @Override
                    protected void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getDetailError();
                    }
                });
    }
}

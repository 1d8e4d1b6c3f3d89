/*
 * Sends a shelf sign request for one chapter of a book. bookShelfPunch puts token, book, bid and
 * chapter into the request and calls the book shelf service's bookShelfSign. It reads the degree
 * field from the data object of the raw JSON reply and gives that single string to the view. If
 * the call fails, it calls getStringError after the base error handling.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.ReturnStringView;

public class BookShelfPunchPresenter extends BasePresenter<ReturnStringView> {
    public BookShelfPunchPresenter(ReturnStringView attachedView) {
        attachView(attachedView);
    }

    public void bookShelfPunch(String token, String book, String bid, String chapter) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token",token);
        builder.add("book",book);
        builder.add("bid",bid);
        builder.add("chapter",chapter);
        addApiSubscribeForJson(
                ServiceFactory.getBookShelfService().bookShelfSign(builder
                        .build()), new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        String data = JsonUtil.getFieldValue(jsonStr,"data");
                        // Only degree is passed on, and any other fields in data are dropped here.
                        String degree = JsonUtil.getFieldValue(data, "degree");
                        attachedView.getString(degree);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getStringError();
                    }
                });
    }

}

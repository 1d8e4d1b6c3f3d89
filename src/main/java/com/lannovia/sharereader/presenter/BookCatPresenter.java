/*
 * Fetches the categories for one bid. getBookCats sends the bid and reads data.list from the raw
 * JSON reply. It parses that list into BookCat objects and hands them to the view through
 * getBookCatsSuccess. A failed call runs the base error handling and then getBookCatsError.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookCat;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.BookCatView;

import java.util.List;

/**
 * 图书分类
 */
public class BookCatPresenter extends BasePresenter<BookCatView> {
    public BookCatPresenter(BookCatView attachedView) {
        attachView(attachedView);
    }

    /**
     * bidStr is sent under the key bid, and no other fields are added.
     */
    public void getBookCats(String bidStr) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("bid", bidStr);
        addApiSubscribeForJson(
                ServiceFactory.getBookCityService().getBookCat(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // The inner call takes data from the whole reply and the outer call takes
                        // list from that result. An empty list still goes to getBookCatsSuccess,
                        // since no size check is made here.
                        String list = JsonUtil.getFieldValue(JsonUtil.getFieldValue(jsonStr, "data"), "list");
                        List<BookCat> bookCats = JsonUtil.parseJsonToList(list, new TypeToken<List<BookCat>>() {
                        }.getType());
                        attachedView.getBookCatsSuccess(bookCats);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getBookCatsError();
                    }
                });
    }
}

/*
 * Loads pages of the book shelf. getBookShelfListToString sends type, token, page and limit
 * through the book shelf service. It reads data.list from the raw JSON reply and parses it into
 * BookShelfListBean.ListBean items. Later pages append through upDataBookShelfList or end with
 * noMoreData, while the first page always goes to getBookShelfList, even when empty. Failures run
 * the base error handling and then onError.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookShelfListBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.BookShelfListView;

import java.util.List;

public class BookShelfListPresenter extends BasePresenter<BookShelfListView> {
    public BookShelfListPresenter(BookShelfListView attachedView) {
        attachView(attachedView);
    }

    /**
     * page is not declared final, yet the observer reads it. This compiles because page is never
     * reassigned, so it stays effectively final.
     */
    public void getBookShelfListToString(String type, String token, int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("type", type);
        builder.add("token", token);
        builder.add("page", String.valueOf(page));
        builder.add("limit", limit);
        addApiSubscribeForJson(
                ServiceFactory.getBookShelfService().getBookShelfListToString(builder
                        .build()), new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        String data = JsonUtil.getFieldValue(jsonStr, "data");
                        String list = JsonUtil.getFieldValue(data, "list");

                        List<BookShelfListBean.ListBean> listBeans = JsonUtil.parseJsonToList(list, new TypeToken<List<BookShelfListBean.ListBean>>() {
                        }.getType());

                        // Example: page 2 with four items calls upDataBookShelfList and page 2
                        // with none calls noMoreData. Page 1 calls getBookShelfList with whatever
                        // was parsed, including an empty list.
                        if (page > 1) {
                          if (listBeans.size()>0){
                              attachedView.upDataBookShelfList(listBeans);
                          }else {
                              attachedView.noMoreData();
                          }
                        } else {
                            attachedView.getBookShelfList(listBeans);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.onError();
                    }
                });
    }

}

/*
 * Loads the chapter list for a book on the shelf. getBookShelfChapterList sends token, book and
 * bid through the book shelf service and asks for the reply as raw JSON. The success handler reads
 * data.info and parses it into BookShelfChaperListBean.InfoBean items. It hands a non-empty list
 * to the view and calls noMoreData when the list is empty. Failures run the base error handling
 * and then onError.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BookShelfChaperListBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.BookShelfChapterListView;

import java.util.List;

public class BookShelfChapterPresenter extends BasePresenter<BookShelfChapterListView> {
    public BookShelfChapterPresenter(BookShelfChapterListView attachedView) {
        attachView(attachedView);
    }

    public void getBookShelfChapterList(String token, String book, String bid) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("book", book);
        builder.add("bid", bid);

        addApiSubscribeForJson(
                ServiceFactory.getBookShelfService().getBookShelfChapterListToString(builder
                        .build()), new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // The chapters sit under data.info, not data.list as in the shelf list
                        // request, so the inner key differs.
                        String data = JsonUtil.getFieldValue(jsonStr,"data");
                        String info = JsonUtil.getFieldValue(data,"info");
                        List<BookShelfChaperListBean.InfoBean> list = JsonUtil.parseJsonToList(info, new TypeToken<List<BookShelfChaperListBean.InfoBean>>() {
                        }.getType());
                        // There is no paging here, so an empty list leads to noMoreData even
                        // though it is the first and only load.
                        if (list.size() > 0) {
                            attachedView.getBookShelfChapterList(list);
                        } else {
                            attachedView.noMoreData();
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

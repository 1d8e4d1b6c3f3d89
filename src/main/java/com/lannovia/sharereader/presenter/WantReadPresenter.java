/*
 * Loads one page of the user's want-to-read list and routes the result to the list view's paging
 * callbacks. The raw JSON response is unwrapped by hand: the data field first, then its list
 * field, which Gson turns into ListBean items. The page number decides whether a result replaces
 * the list or is appended to it. An empty result maps to emptyData or noMoreData in the same way.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.WantReadBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.IListView;

import java.util.List;

/**
 * 我要看列表
 */

public class WantReadPresenter extends BasePresenter<IListView<WantReadBean.ListBean>> {

    public WantReadPresenter(IListView<WantReadBean.ListBean> view) {
        attachView(view);
    }

    /**
     * page stays an int so it can be compared after the response arrives, and it is final because
     * the observer reads it. limit is passed through as text.
     */
    public void getWandReadList(String token, final int page, String limit) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.add("token", token);
        paramsBuilder.add("page", String.valueOf(page));
        paramsBuilder.add("limit", limit);

        addApiSubscribeForJson(ServiceFactory.getPersonService().getWantReadList(paramsBuilder.build()),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                String data = JsonUtil.getFieldValue(response, "data");
                String list = JsonUtil.getFieldValue(data, "list");
                // The anonymous TypeToken subclass keeps the generic element type, which a raw
                // List class would lose, so Gson builds ListBean objects rather than maps.
                List<WantReadBean.ListBean> listBeens = JsonUtil.parseJsonToList(list,
                        new TypeToken<List<WantReadBean.ListBean>>() {
                        }.getType());

                // Any page of 1 or less counts as a refresh. For example, page 3 with zero items
                // calls noMoreData, while page 1 with zero items calls emptyData.
                if (page > 1) {
                    if (listBeens.size() > 0) {
                        attachedView.upLoadData(listBeens);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (listBeens.size() > 0) {
                        attachedView.refreshData(listBeens);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // Only loadingError reaches the view; the base onHandleError is not invoked here.
                attachedView.loadingError();
            }
        });
    }
}

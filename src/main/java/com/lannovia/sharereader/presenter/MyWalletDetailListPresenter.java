/*
 * Loads one page of wallet transaction history, filtered by type, and feeds it to the list view.
 * The JSON reply is unwrapped through its data and list fields and parsed into detail beans with a
 * Gson TypeToken. The captured page number then decides whether the items replace the list, extend
 * it, or signal an empty or finished state.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MyWalletDetailListBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.IListView;

import java.util.List;

/**
 * 我的钱包---钱包明细
 */
public class MyWalletDetailListPresenter extends BasePresenter<IListView<MyWalletDetailListBean.ListBean>> {

    public MyWalletDetailListPresenter(IListView<MyWalletDetailListBean.ListBean> attachedView) {
        attachView(attachedView);
    }

    /**
     * type is passed to the server unchanged as a filter. page drives both the request and the
     * branch in the callback.
     */
    public void getMyWalletDetailList(String token, String type, int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("type", type);
        builder.add("page", String.valueOf(page));
        builder.add("limit", limit);
        // A new observer is made per call, so each response is judged by the page it was requested
        // with.
        addApiSubscribeForJson(ServiceFactory.getMyWalletService().getWalletDetailList(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                String data = JsonUtil.getFieldValue(response, "data");
                String list = JsonUtil.getFieldValue(data, "list");
                List<MyWalletDetailListBean.ListBean> listBeans = JsonUtil.parseJsonToList(list, new TypeToken<List<MyWalletDetailListBean.ListBean>>() {
                }.getType());
                // For example, page 1 with 0 rows gives emptyData and page 1 with 10 rows gives
                // refreshData. Page 2 with 10 rows gives upLoadData, and page 2 with 0 rows gives
                // noMoreData.
                if (page > 1) {
                    if (listBeans.size() > 0) {
                        attachedView.upLoadData(listBeans);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (listBeans.size() > 0) {
                        attachedView.refreshData(listBeans);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                // Runs the base handler, then loadingError for any page, so a failed later page
                // and a failed first load look the same to the view.
                attachedView.loadingError();
            }
        });
    }
}

/*
 * Loads one page of the user's messages and sorts the result into the list view's four outcomes.
 * The raw JSON reply is unwrapped by reading its data field, then the list field inside it, and
 * that list is parsed into beans through a Gson TypeToken. The requested page number decides
 * whether items replace or extend the list.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MessageListBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.IListView;

import java.util.List;

/**
 * 消息列表
 */
public class MessagePresenter extends BasePresenter<IListView<MessageListBean.ListBean>> {

    public MessagePresenter(IListView<MessageListBean.ListBean> attachedView) {
        attachView(attachedView);
    }

    /**
     * page is an int and is turned into a string for the request. limit is passed through as the
     * caller gave it.
     */
    public void getMessageList(String token, int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("page", String.valueOf(page));
        builder.add("limit", limit);
        addApiSubscribeForJson(ServiceFactory.getMessageService().getMessageList(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                // The reply is read as nested fields: first the data object, then its list. Only
                // the list is used here.
                String data = JsonUtil.getFieldValue(response, "data");
                String list = JsonUtil.getFieldValue(data, "list");
                List<MessageListBean.ListBean> listBeans = JsonUtil.parseJsonToList(list, new TypeToken<List<MessageListBean.ListBean>>() {
                }.getType());
                // page is the value captured at call time. For example, page 3 with 0 items gives
                // noMoreData, and page 1 with 5 items gives refreshData. Any page of 1 or less
                // counts as a fresh load, so an empty result there gives emptyData.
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
                attachedView.loadingError();
            }
        });
    }
}

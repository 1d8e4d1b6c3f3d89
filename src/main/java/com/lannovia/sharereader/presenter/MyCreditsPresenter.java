/*
 * Loads one page of the user's points history and also reports the points total. Two views take
 * part. The list view gets the paged items, and an optional ReturnStringView gets the credits
 * string read from the same data object. The page number picks refresh or append, and
 * detachStringView stops total updates while list updates continue.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MyCreditsBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.IListView;
import com.lannovia.sharereader.view.ReturnStringView;

import java.util.List;

/**
 * 我的积分列表
 */
public class MyCreditsPresenter extends BasePresenter<IListView<MyCreditsBean.ListBean>> {

    /**
     * This second view is separate from attachedView and may be null, either from the constructor
     * or after detachStringView.
     */
    ReturnStringView stringView;

    /**
     * attachView receives only the list view. The string view is kept in this class's own field.
     */
    public MyCreditsPresenter(IListView<MyCreditsBean.ListBean> attachedView, ReturnStringView stringView) {
        attachView(attachedView);
        this.stringView = stringView;
    }

    /**
     * page is sent as text and also captured for the branch in the success callback.
     */
    public void getMyCredis(String token, int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("page", String.valueOf(page));
        builder.add("limit", limit);
        addApiSubscribeForJson(ServiceFactory.getPersonService().getUserCredits(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                String data = JsonUtil.getFieldValue(response, "data");
                // The total is sent on every page, before the list is parsed, so it updates even
                // when the page has no items, unless detachStringView has dropped its view.
                String credits = JsonUtil.getFieldValue(data, "credits");
                if (stringView != null) stringView.getString(credits);
                String list = JsonUtil.getFieldValue(data, "list");
                List<MyCreditsBean.ListBean> listBeans = JsonUtil.parseJsonToList(list, new TypeToken<List<MyCreditsBean.ListBean>>() {
                }.getType());
                // This branch runs after the total has already been sent. For example, page 2 with
                // 0 items still updates the total and then calls noMoreData.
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
                // Only the list view hears about the failure. The string view keeps whatever total
                // it last received.
                attachedView.loadingError();
            }
        });
    }

    /**
     * Clearing the field makes later success callbacks skip the total. The list view is not
     * detached here.
     */
    public void detachStringView() {
        stringView = null;
    }
}

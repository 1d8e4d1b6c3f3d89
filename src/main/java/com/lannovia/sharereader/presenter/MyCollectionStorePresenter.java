/*
 * Loads one page of the user's collected bookstores and routes it to the list view. It uses the
 * same person-service collection endpoint as the book list, with the caller's type and the user's
 * latitude and longitude added. The JSON reply is unwrapped through data and then list, and parsed
 * into store beans. The page number chooses refresh or append.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.MyCollectionStoreBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.IListView;

import java.util.List;

/**
 * 我的收藏---书店收藏列表
 */
public class MyCollectionStorePresenter extends BasePresenter<IListView<MyCollectionStoreBean.ListBean>> {

    public MyCollectionStorePresenter(IListView<MyCollectionStoreBean.ListBean> attachedView) {
        attachView(attachedView);
    }

    /**
     * latitude and longitude are strings and are sent unchanged. This presenter does not check
     * their format or range.
     */
    public void getMyCollectionStoreList(String token, String type, String latitude, String longitude, int page, String limit) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("type", type);
        builder.add("latitude", latitude);
        builder.add("longitude", longitude);
        builder.add("page", String.valueOf(page));
        builder.add("limit", limit);
        // This is the same getMyCollectionList call used for collected books. The type value and
        // the parser's bean type here are what make it a store list.
        addApiSubscribeForJson(ServiceFactory.getPersonService().getMyCollectionList(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String response) {
                String data = JsonUtil.getFieldValue(response, "data");
                String list = JsonUtil.getFieldValue(data, "list");
                List<MyCollectionStoreBean.ListBean> listBeans = JsonUtil.parseJsonToList(list, new TypeToken<List<MyCollectionStoreBean.ListBean>>() {
                }.getType());
                // For example, page 1 with 3 stores gives refreshData, and page 2 with 0 stores
                // gives noMoreData. A page of 1 or less with nothing in it gives emptyData.
                if(page > 1){
                    if(listBeans.size() > 0){
                        attachedView.upLoadData(listBeans);
                    }else{
                        attachedView.noMoreData();
                    }
                }else{
                    if(listBeans.size() > 0){
                        attachedView.refreshData(listBeans);
                    }else{
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(String status, String message) {
                super.onHandleError(status, message);
                // Runs the base handler, then loadingError, whatever the page was. The view must
                // decide whether to clear or keep existing rows.
                attachedView.loadingError();
            }
        });
    }
}

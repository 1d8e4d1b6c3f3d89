/*
 * Fetches the full VIP list for a simple list screen. getAllVips sends a request with no fields of
 * its own through the VIP service. It reads the list under data in the raw JSON reply, parses it
 * into VipInfo objects and hands them to the attached view, or reports a failure to the view.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.VipInfo;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.ISimpleListView;

import java.util.List;

public class AllVipPresenter extends BasePresenter<ISimpleListView<VipInfo>> {
    /**
     * The view is attached at construction, so attachedView is set before getAllVips can deliver
     * results to it.
     */
    public AllVipPresenter(ISimpleListView<VipInfo> attachedView) {
        attachView(attachedView);
    }

    public void getAllVips() {
        ParamsBuilder builder = new ParamsBuilder();
        addApiSubscribeForJson(
                ServiceFactory.getVipService().getAllVips(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        // The list sits two levels deep, under data and then list, so the list
                        // field is read from the data string rather than from the whole reply.
                        String list = JsonUtil.getFieldValue(JsonUtil.getFieldValue(jsonStr, "data"), "list");
                        List<VipInfo> vips = JsonUtil.parseJsonToList(list, new TypeToken<List<VipInfo>>() {
                        }.getType());
                        attachedView.getDataList(vips);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getDataError();
                    }
                });
    }
}

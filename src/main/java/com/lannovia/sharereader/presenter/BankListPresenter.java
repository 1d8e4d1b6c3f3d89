/*
 * Loads the bank list for a bank screen. getBankList sends an empty parameter set through the
 * public service and pulls the list out of the data object in the raw JSON reply. It parses each
 * entry as a BankListBean.ListBean and passes the result to the view. A failed call runs the base
 * error handling first and then tells the view through getBankListError.
 */
package com.lannovia.sharereader.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.BankListBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.view.BankListView;

import java.util.List;

public class BankListPresenter extends BasePresenter<BankListView> {
    public BankListPresenter(BankListView attachedView) {
        attachView(attachedView);
    }

    public void getBankList() {
        // The builder stays empty, so the endpoint is called without any request fields added
        // here.
        ParamsBuilder builder = new ParamsBuilder();
        addApiSubscribeForJson(
                ServiceFactory.getPublicService().getBankList(builder.build()),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonStr) {
                        String list = JsonUtil.getFieldValue(JsonUtil.getFieldValue(jsonStr, "data"), "list");
                        // Entries are parsed as the nested ListBean type, not as BankListBean
                        // itself, because the array is taken from data.list rather than from the
                        // whole reply.
                        List<BankListBean.ListBean> banks = JsonUtil.parseJsonToList(list, new TypeToken<List<BankListBean.ListBean>>() {
                        }.getType());
                        attachedView.getBankList(banks);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                        attachedView.getBankListError();
                    }
                });
    }

}

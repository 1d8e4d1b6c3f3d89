/*
 * Loads configuration from the public service and hands the parsed ConfigBean to a generic detail
 * view. It uses the typed BaseObserver, so the view gets a bean on success and a bare error signal
 * on failure.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.ConfigBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.IDetailView;

/**
 * 配置信息
 */
public class ConfigPresenter extends BasePresenter<IDetailView<ConfigBean>> {

    public ConfigPresenter(IDetailView<ConfigBean> attachedView) {
        attachView(attachedView);
    }

    public void getConfig() {
        // The builder is left empty, so the request carries no parameters of its own.
        ParamsBuilder builder = new ParamsBuilder();
        addApiSubscribe(ServiceFactory.getPublicService().config(builder.build()), new BaseObserver<ConfigBean>() {
            @Override
            protected void onHandleSuccess(ConfigBean bean) {
                attachedView.getDetailSuccess(bean);
            }

            @Override
            protected void onHandleError(int code, String message) {
                // Runs the base handler with the int code, then tells the view the load failed
                // without details.
                super.onHandleError(code, message);
                attachedView.getDetailError();
            }
        });
    }
}

/*
 * Sends a share request for a book and passes the parsed result to the attached detail view.
 * share() packs its four arguments as named request parameters. The observer given to
 * addApiSubscribe then calls getDetailSuccess with the decoded ShareBean, or runs the base error
 * handling first and then calls getDetailError.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.ShareBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.IDetailView;

/**
 * 分享
 */

public class SharePresenter extends BasePresenter<IDetailView<ShareBean>> {

    public SharePresenter(IDetailView<ShareBean> view) {
        // The view must be attached before share() is called, because both callbacks dereference
        // attachedView.
        attachView(view);
    }

    public void share(String type, String token, String book, String bid) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.add("type", type);
        paramsBuilder.add("token", token);
        paramsBuilder.add("book", book);
        paramsBuilder.add("bid", bid);

        // The response is decoded into a ShareBean by the typed observer, unlike the raw-JSON
        // observers used elsewhere.
        addApiSubscribe(ServiceFactory.getPublicService().share(paramsBuilder.build()), new BaseObserver<ShareBean>() {

            @Override
            protected void onHandleSuccess(ShareBean shareBean) {
                attachedView.getDetailSuccess(shareBean);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}

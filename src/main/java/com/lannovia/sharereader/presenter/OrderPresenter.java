/*
 * Creates and deletes orders through the public service. Results go to two different views:
 * createOrder reports an OrderBean to the IDetailView held as attachedView, while deleteOrder
 * reports plain success or failure to the separately stored commenView. Which constructor is used
 * decides which of the two methods has a view to report to.
 */
package com.lannovia.sharereader.presenter;

import com.lannovia.sharereader.base.BaseObserver;
import com.lannovia.sharereader.base.BaseObserverForJson;
import com.lannovia.sharereader.base.BasePresenter;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.interceptor.ParamsBuilder;
import com.lannovia.sharereader.model.service.ServiceFactory;
import com.lannovia.sharereader.view.CommenView;
import com.lannovia.sharereader.view.IDetailView;

public class OrderPresenter extends BasePresenter<IDetailView<OrderBean>> {

    private CommenView commenView;

    public OrderPresenter(IDetailView<OrderBean> iDetailView) {
        attachView(iDetailView);
    }

    public OrderPresenter(IDetailView<OrderBean> iDetailView, CommenView commenView) {
        attachView(iDetailView);
        this.commenView = commenView;
    }

    /**
     * Stores only commenView and calls no attachView; createOrder reports through attachedView, so
     * this constructor pairs with deleteOrder.
     */
    public OrderPresenter(CommenView commenView) {
        this.commenView = commenView;
    }

    public void createOrder(String token, String type) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("type", type);
        addApiSubscribe(ServiceFactory.getPublicService().createOrder(builder.build()), new BaseObserver<OrderBean>() {
            @Override
            protected void onHandleSuccess(OrderBean orderBean) {
                attachedView.getDetailSuccess(orderBean);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }

    public void deleteOrder(String token, String oid) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("token", token);
        builder.add("oid", oid);
        // This error handler does not call super.onHandleError, so any base observer handling is
        // skipped and only commenView.commenError runs; on success the response body is unused.
        addApiSubscribeForJson(ServiceFactory.getPublicService().deleteOrder(builder.build()), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String s) {
                commenView.commenSuccess();
            }

            @Override
            protected void onHandleError(String code, String msg) {
                commenView.commenError();
            }
        });
    }

    /**
     * Clears commenView, the field that deleteOrder's callbacks read when they finish.
     */
    public void detachCommenView() {
        this.commenView = null;
    }
}

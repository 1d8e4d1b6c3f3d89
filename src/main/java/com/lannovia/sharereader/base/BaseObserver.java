/*
 * Splits each envelope into a success or an error. onNext checks isSuccess and passes on either
 * the data or the status and msg, while onError maps every throwable to NETWORK_ERROR. Subclasses
 * must implement onHandleSuccess and may override onHandleError.
 */
package com.lannovia.sharereader.base;

import android.text.TextUtils;

import com.lannovia.sharereader.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for the typed endpoints (Observable&lt;BaseEntity&lt;T&gt;&gt;). A response with status 1
 * goes to onHandleSuccess with its data; any other status goes to onHandleError with that status
 * and the server's msg. A transport or decoding failure goes to onHandleError with
 * NETWORK_ERROR and "网络异常".
 * <p>
 * The base onHandleError toasts msg, so a presenter that calls super shows the server's message;
 * one that does not call super stays silent.
 */
public abstract class BaseObserver<T> extends DisposableObserver<BaseEntity<T>> {
    /**
     * Status reported when no envelope could be read (no connection, timeout, HTTP error, bad JSON).
     */
    public static final int NETWORK_ERROR = -100;
    public static final String NETWORK_ERROR_MSG = "网络异常";

    @Override
    public void onNext(BaseEntity<T> entity) {
        // RxJava does not emit nulls, so every onNext call carries an envelope.
        if (entity.isSuccess()) {
            onHandleSuccess(entity.getData());
        } else {
            onHandleError(entity.getStatus(), entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is dropped, so every kind of failure looks the same to subclasses.
        onHandleError(NETWORK_ERROR, NETWORK_ERROR_MSG);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onHandleSuccess(T t);

    /**
     * Toasts msg when there is one.
     */
    protected void onHandleError(int code, String msg) {
        // A null or empty msg shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }
}

/*
 * Turns a raw response body into a success or an error callback. onNext reads the body into a
 * string, closes it, and asks JsonUtil whether its status marks success. onError and a failed read
 * both go through onNetworkError. Unlike BaseObserver, success receives the full JSON text and the
 * status arrives as a String.
 */
package com.lannovia.sharereader.base;

import android.text.TextUtils;

import com.lannovia.sharereader.utils.JsonUtil;
import com.lannovia.sharereader.utils.ToastUtil;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * Observer for the endpoints that return the raw body. The body is read as text and its top-level
 * "status" decides: 1 calls onHandleSuccess with the whole JSON text, anything else calls
 * onHandleError with that status as text (for example "-1", "2", "3") and the server's msg (both
 * "" for a body that is not a JSON object). A body that cannot be read, and any transport
 * failure, call onHandleError with BaseObserver.NETWORK_ERROR as text and "网络异常".
 * <p>
 * The base onHandleError toasts msg, the same as BaseObserver.
 */
public abstract class BaseObserverForJson extends DisposableObserver<ResponseBody> {

    @Override
    public void onNext(ResponseBody body) {
        String json;
        try {
            // A response body can be read only once, so json holds the only copy of the text.
            json = body.string();
        } catch (IOException e) {
            onNetworkError();
            return;
        } finally {
            // Runs on both paths, including the early return after a read failure, so the body is
            // closed every time.
            body.close();
        }
        if (JsonUtil.isSuccess(json)) {
            onHandleSuccess(json);
        } else {
            onHandleError(JsonUtil.getFieldValue(json, "status"), JsonUtil.getFieldValue(json, "msg"));
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetworkError();
    }

    @Override
    public void onComplete() {
    }

    private void onNetworkError() {
        // Uses the same code and message as BaseObserver, but as text, so both observers report a
        // network failure alike: for example status "-100".
        onHandleError(String.valueOf(BaseObserver.NETWORK_ERROR), BaseObserver.NETWORK_ERROR_MSG);
    }

    protected abstract void onHandleSuccess(String jsonStr);

    /**
     * Toasts msg when there is one.
     */
    protected void onHandleError(String status, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }
}

/*
 * Ties a view to the requests it starts. Subclasses attach a view and start calls through
 * addApiSubscribe or addApiSubscribeForJson, which add each subscription to one
 * CompositeDisposable. detachView clears both the view and that set.
 */
package com.lannovia.sharereader.base;

import com.lannovia.sharereader.model.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.ResponseBody;

/**
 * Base of every presenter. It holds the attached view and the requests started through
 * addApiSubscribe/addApiSubscribeForJson; detachView drops the view and cancels those requests, so
 * no callback reaches a screen that has gone.
 */
public class BasePresenter<V> {
    protected V attachedView;
    /**
     * detachView uses clear rather than dispose, which keeps this set usable, so requests added
     * after a new attachView are tracked again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.attachedView = view;
    }

    /**
     * Drops the attached view and cancels every request still running. The presenter can be used
     * again after attachView.
     */
    public void detachView(V view) {
        this.attachedView = null;
        disposables.clear();
    }

    /**
     * Runs a typed request on the io pool, delivers to observer on the main thread and keeps it
     * for detachView.
     */
    @SuppressWarnings("unchecked")
    protected <T> void addApiSubscribe(Observable<BaseEntity<T>> observable, BaseObserver<T> observer) {
        Observable<BaseEntity<T>> scheduled = observable.compose(ServiceFactory.schedulersTransformer);
        // subscribeWith returns the observer itself, which is a Disposable, so the same object
        // receives the callbacks and can be cancelled.
        disposables.add(scheduled.subscribeWith(observer));
    }

    /**
     * Same as addApiSubscribe, for requests that return the raw body.
     */
    @SuppressWarnings("unchecked")
    protected void addApiSubscribeForJson(Observable<ResponseBody> observable, BaseObserverForJson observer) {
        Observable<ResponseBody> scheduled = observable.compose(ServiceFactory.schedulersTransformer);
        disposables.add(scheduled.subscribeWith(observer));
    }
}

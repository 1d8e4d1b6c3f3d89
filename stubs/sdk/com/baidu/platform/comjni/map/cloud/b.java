// Stand-in for part of the Baidu map SDK cloud search (com.baidu.platform.comjni.map.cloud), which is not
// served; pairs with the project's own class a in this package.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.AsyncHttpClient;

/**
 * The response handler of one request of {@link a}: hands the body to a.f(String) and a failure
 * to a's error report (through a.access$3800), on the main thread through a's main-looper
 * handler g (answers arrive on the client's own thread).
 */
class b implements AsyncHttpClient.ResponseHandler {

    private final a center;

    b(a center) {
        this.center = center;
    }

    @Override
    public void onSuccess(final String body) {
        center.g.post(new Runnable() {
            @Override
            public void run() {
                center.f(body);
            }
        });
    }

    @Override
    public void onFailure(final int error) {
        center.g.post(new Runnable() {
            @Override
            public void run() {
                a.access$3800(center, error);
            }
        });
    }
}

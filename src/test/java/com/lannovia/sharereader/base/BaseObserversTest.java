package com.lannovia.sharereader.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

/**
 * What the server-backed presenter tests can't reach: an answer that is no JSON envelope and a transport failure
 * both go to onHandleError as the network error, with its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserversTest {

    @Test
    public void unreadableAnswersAndTransportFailuresAreNetworkErrors() {
        List<String> seen = new ArrayList<>();
        BaseObserverForJson forJson = new BaseObserverForJson() {
            protected void onHandleSuccess(String json) { seen.add("success " + json); }
            protected void onHandleError(String status, String msg) {
                super.onHandleError(status, msg);
                seen.add(status + " " + msg);
            }
        };
        forJson.onNext(ResponseBody.create(MediaType.parse("text/html"), "<html>502</html>"));
        forJson.onError(new IOException("refused"));
        new BaseObserver<Object>() {
            protected void onHandleSuccess(Object o) { seen.add("success"); }
            protected void onHandleError(int code, String msg) { seen.add(code + " " + msg); }
        }.onError(new IOException("timeout"));

        assertEquals(List.of("-100 网络异常", "-100 网络异常", "-100 网络异常"), seen);
        ShadowLooper.idleMainLooper();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Feeds an IOException to onError of BaseObserverForJson and of BaseObserver and checks that both
 * end in onHandleError with code -100 and the network-error message. The JSON observer's override
 * calls super before recording. The toast is read only after idleMainLooper has run the main
 * looper's pending work.
 */
package com.lannovia.sharereader.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A transport failure goes to onHandleError as the network error, with its toast, on both observers. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserversTest {

    @Test
    public void transportFailuresAreNetworkErrors() {
        List<String> seen = new ArrayList<>();
        BaseObserverForJson forJson = new BaseObserverForJson() {
            protected void onHandleSuccess(String json) { seen.add("success " + json); }
            protected void onHandleError(String status, String msg) {
                super.onHandleError(status, msg);
                seen.add(status + " " + msg);
            }
        };
        forJson.onError(new IOException("refused"));
        new BaseObserver<Object>() {
            protected void onHandleSuccess(Object o) { seen.add("success"); }
            protected void onHandleError(int code, String msg) { seen.add(code + " " + msg); }
        }.onError(new IOException("timeout"));

        // BaseObserverForJson hands the status over as a String and BaseObserver as an int, yet
        // both give -100.
        assertEquals(List.of("-100 网络异常", "-100 网络异常"), seen);
        ShadowLooper.idleMainLooper();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}

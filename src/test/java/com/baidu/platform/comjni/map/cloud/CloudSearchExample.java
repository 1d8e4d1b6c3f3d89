/*
 * Runs under Robolectric as a JUnit test, and can also be started as a plain program through main,
 * which runs that test. The test starts TestServer, sets an auth token and registers one listener
 * that turns each callback into a line in a shared list. It then sends six requests one at a time,
 * choosing the method by path prefix, and after each one prints the decoded query next to the
 * single line the listener added.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.lannovia.sharereader.TestServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the cloud-search centre `a`, on Robolectric (the Android host here): creates `a`, gives it a
 * listener, sends two searches, two detail searches and two reverse geocodes to the replacement server on this
 * machine and prints what the listener hears for each. Run with: mvn -B test-compile exec:exec@cloud
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchExample {
    public static void main(String[] args) {
        // JUnitCore runs the test inside this JVM, and its success decides the exit status set on
        // the next line.
        boolean ok = JUnitCore.runClasses(CloudSearchExample.class).wasSuccessful();
        System.exit(ok ? 0 : 1); // Robolectric leaves a non-daemon thread behind
    }

    @Test
    public void run() {
        String url = TestServer.start() + "/baidu/cloud/";
        HttpClient.setAuthToken("example-ak"); // without one, every request reports -4
        // The listener adds to this list and the loop reads from it. The loop expects exactly one
        // entry per request and removes it, so a second callback for one request leaves the size
        // at 2 and the wait condition stays false.
        List<String> heard = new ArrayList<>();
        a center = new a();
        center.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult r, int error) {
                heard.add("error " + error + ", total " + r.total + ", first " + r.contents.optJSONObject(0));
            }

            public void onGetDetailSearchResult(DetailSearchResult r, int error) {
                heard.add("error " + error + ", content " + r.content);
            }

            public void onGetCloudRgcResult(CloudRgcResult r, int error) {
                heard.add("error " + error + ", address " + r.formattedAddress);
            }
        });
        // one request at a time: `a` reads each answer as the kind of its latest request
        String[] asks = {"search?q=%E4%B9%A6&region=%E6%9D%AD%E5%B7%9E", "search?q=%E4%B9%A6&location=120.164,30.276", // q=书 region=杭州
                "detail?uid=2", "detail?uid=99", "rgc?location=120.148,30.259", "rgc?location=120.11,30.29"};
        for (String ask : asks) {
            String to = url + ask;
            // The path prefix picks the method: search goes to a, detail to b, and anything else
            // to c. Because sent is captured in the wait condition, a false return keeps that
            // condition false.
            boolean sent = ask.startsWith("search") ? center.a(to) : ask.startsWith("detail") ? center.b(to) : center.c(to);
            TestServer.idleUntil(ask, () -> sent && heard.size() == 1);
            System.out.println(URLDecoder.decode(ask, StandardCharsets.UTF_8) + " -> " + heard.remove(0));
        }
    }
}

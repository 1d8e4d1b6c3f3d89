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

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the cloud-search centre `a`, on Robolectric (the Android host here): creates `a`, gives it a
 * listener, sends one search, one detail search and one reverse geocode to the replacement server on this machine
 * and prints what the listener hears. Run with: mvn -B test-compile exec:exec@cloud
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchExample {
    public static void main(String[] args) {
        boolean ok = JUnitCore.runClasses(CloudSearchExample.class).wasSuccessful();
        System.exit(ok ? 0 : 1); // Robolectric leaves a non-daemon thread behind
    }

    @Test
    public void run() {
        String url = TestServer.start() + "/baidu/cloud?q=%E4%B9%A6&region=%E6%9D%AD%E5%B7%9E";
        HttpClient.setAuthToken("example-ak"); // without one, every request reports -4
        List<String> heard = new ArrayList<>();
        a center = new a();
        center.a(new CloudListener() {
            public void onGetSearchResult(CloudSearchResult r, int error) {
                heard.add("search: error " + error + ", total " + r.total + ", first " + r.contents.optJSONObject(0));
            }

            public void onGetDetailSearchResult(DetailSearchResult r, int error) {
                heard.add("detail: error " + error + ", content " + r.content);
            }

            public void onGetCloudRgcResult(CloudRgcResult r, int error) {
                heard.add("reverse geocode: error " + error + ", address " + r.formattedAddress);
            }
        });
        // one request at a time: `a` reads each answer as the kind of its latest request
        center.a(url);
        TestServer.idleUntil("the search", () -> heard.size() == 1);
        center.b(url);
        TestServer.idleUntil("the detail", () -> heard.size() == 2);
        center.c(url);
        TestServer.idleUntil("the reverse geocode", () -> heard.size() == 3);
        heard.forEach(System.out::println);
    }
}

/*
 * Checks under Robolectric that requests sent through `a` reach the matching callback of a
 * recording listener, with each callback formatted into one string. One test sends a search, two
 * detail requests and a reverse geocode in turn, and waits for each answer by its count. The other
 * test clears the auth token and expects the call to return false with the listener already told
 * -4, without any waiting.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.HttpClient;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The project's cloud-search centre `a` against the replacement server's /baidu/cloud/. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {

    /** Records each callback as "kind error what-it-holds". */
    static class Heard implements CloudListener {
        /**
         * Each callback appends one line and await(n) reads the n-th, so answers must arrive in
         * the order the requests were sent.
         */
        final List<String> seen = new ArrayList<>();

        public void onGetSearchResult(CloudSearchResult r, int error) {
            // A null contents is written as 0 rows instead of throwing, so a failed search still
            // produces a line.
            seen.add("search " + error + " " + r.total + " " + (r.contents == null ? 0 : r.contents.length()));
        }

        public void onGetDetailSearchResult(DetailSearchResult r, int error) {
            // A missing content prints as null, which is what the uid=99 case expects.
            seen.add("detail " + error + " " + (r.content == null ? null : r.content.optString("title")));
        }

        public void onGetCloudRgcResult(CloudRgcResult r, int error) {
            seen.add("rgc " + error + " " + r.formattedAddress);
        }

        /**
         * The list is never cleared, so the n-th await returns the n-th callback. For example,
         * after three answers await(3) returns the third line.
         */
        String await(int count) {
            TestServer.idleUntil("cloud answer " + count, () -> seen.size() >= count);
            return seen.get(count - 1);
        }
    }

    @BeforeClass
    public static void server() {
        // Started once for the whole class; each test calls start() again to get the base URL it
        // builds requests on.
        TestServer.start();
    }

    @Test
    public void eachKindOfRequestReachesItsCallbackWithTheParsedAnswer() {
        // The token is set through a static call, so it is shared by both tests; each test sets
        // its own, and the other one sets it to null.
        HttpClient.setAuthToken("test-ak");
        String url = TestServer.start() + "/baidu/cloud/";
        a center = new a();
        Heard heard = new Heard();
        center.a(heard);

        assertTrue(center.a(url + "search?q=%E4%B9%A6&region=%E6%9D%AD%E5%B7%9E"));
        assertEquals("search 0 2 2", heard.await(1));
        assertTrue(center.b(url + "detail?uid=2"));
        assertEquals("detail 0 武林共享书城", heard.await(2));
        assertTrue(center.b(url + "detail?uid=99"));
        // uid 99 expects error 2 and no content.
        assertEquals("detail 2 null", heard.await(3));
        assertTrue(center.c(url + "rgc?location=120.11,30.29"));
        assertEquals("rgc 0 浙江省杭州市西湖区文二西路", heard.await(4));
    }

    @Test
    public void withoutAnAuthTokenNothingIsSentAndTheListenerGetsMinus4() {
        HttpClient.setAuthToken(null);
        a center = new a();
        Heard heard = new Heard();
        center.a(heard);

        assertFalse(center.c(TestServer.start() + "/baidu/cloud/rgc?location=120.15,30.27"));
        // The whole list is compared without waiting, which shows that the -4 callback came during
        // the call itself and was the only one.
        assertEquals(List.of("rgc -4 null"), heard.seen);
    }
}

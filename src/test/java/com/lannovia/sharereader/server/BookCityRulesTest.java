package com.lannovia.sharereader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's rules under jobs 12-19: distance order, paging past the end, collect and reserve per user. */
public class BookCityRulesTest {

    private static String a, b;

    @BeforeClass
    public static void twoUsers() {
        TestServer.start();
        a = TestServer.register("13912000501");
        b = TestServer.register("13912000502");
    }

    private static JsonArray list(JsonObject answer) {
        assertEquals(answer.toString(), 1, answer.get("status").getAsInt());
        return answer.getAsJsonObject("data").getAsJsonArray("list");
    }

    private static List<String> field(JsonArray list, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject().get(key).getAsString());
        }
        return out;
    }

    private static JsonArray stores(String token, String lat, String lng, String page) {
        return list(TestServer.post("/index/index", "type", "0", "title", "", "token", token, "latitude", lat,
                "longitude", lng, "page", page, "limit", "2"));
    }

    @Test
    public void storesComeNearestFirstAndPagingPastTheEndIsEmpty() {
        assertEquals(Arrays.asList("2", "1"), field(stores("", "30.276", "120.164", "1"), "id"));
        assertEquals(Arrays.asList("3"), field(stores("", "30.276", "120.164", "2"), "id"));
        assertEquals(0, stores("", "30.276", "120.164", "3").size());
        assertEquals(Arrays.asList("3", "1"), field(stores("", "30.29", "120.11", "1"), "id"));
        assertTrue(field(stores("", "30.29", "120.11", "1"), "kilometers").get(1).matches("\\d+\\.\\d+km"));

        assertEquals(0, list(TestServer.post("/index/store_book", "type", "1", "bid", "1", "cat_id", "0", "page", "2", "limit", "6")).size());
        assertEquals(0, list(TestServer.post("/index/search", "title", "", "page", "9", "limit", "6")).size());
        assertEquals(Arrays.asList("0", "1", "2"), field(list(TestServer.post("/index/store_book_cat", "bid", "1")), "cat_id"));
        List<String> borrowed = field(list(TestServer.post("/index/store_book", "type", "3", "bid", "2", "page", "1", "limit", "16")), "borrow_count");
        assertTrue("most borrowed first: " + borrowed, Integer.parseInt(borrowed.get(0)) >= Integer.parseInt(borrowed.get(1))
                && Integer.parseInt(borrowed.get(1)) >= Integer.parseInt(borrowed.get(2)));
    }

    @Test
    public void collectingIsPerUserAndCountsOnTheStore() {
        int before = TestServer.post("/index/store", "bid", "2", "token", a).getAsJsonObject("data")
                .getAsJsonObject("info").get("collect_count").getAsInt();
        assertEquals(1, TestServer.post("/index/collect", "oper", "1", "type", "1", "bid", "2", "book", "", "token", a).get("status").getAsInt());
        assertEquals(Arrays.asList("1"), field(list(TestServer.post("/index/index", "type", "1", "title", "武林", "token", a, "page", "1", "limit", "6")), "is_collect"));
        assertEquals(Arrays.asList("0"), field(list(TestServer.post("/index/index", "type", "1", "title", "武林", "token", b, "page", "1", "limit", "6")), "is_collect"));
        JsonObject info = TestServer.post("/index/store", "bid", "2", "token", a).getAsJsonObject("data").getAsJsonObject("info");
        assertEquals(Arrays.asList("1", String.valueOf(before + 1)), Arrays.asList(info.get("is_collect").getAsString(), info.get("collect_count").getAsString()));

        assertEquals("您已收藏过了", TestServer.post("/index/collect", "oper", "1", "type", "1", "bid", "2", "book", "", "token", a).get("msg").getAsString());
        assertEquals("您还没有收藏", TestServer.post("/index/collect", "oper", "2", "type", "1", "bid", "2", "book", "", "token", b).get("msg").getAsString());
        assertEquals(-1, TestServer.post("/index/collect", "oper", "1", "type", "1", "bid", "2", "book", "", "token", "").get("status").getAsInt());
        assertEquals(1, TestServer.post("/index/collect", "oper", "2", "type", "1", "bid", "2", "book", "", "token", a).get("status").getAsInt());
    }

    @Test
    public void reservingIsPerUserAndOnce() {
        assertEquals(1, TestServer.post("/index/think", "type", "1", "bid", "3", "book", "8", "token", a).get("status").getAsInt());
        assertEquals("您已预订过此书", TestServer.post("/index/think", "type", "1", "bid", "3", "book", "8", "token", a).get("msg").getAsString());
        assertEquals(-1, TestServer.post("/index/think", "type", "1", "bid", "3", "book", "8", "token", "").get("status").getAsInt());
        assertEquals(Arrays.asList("1"), field(list(TestServer.post("/index/store_book", "type", "2", "bid", "3", "title", "水浒",
                "token", a, "page", "1", "limit", "6")), "is_think"));
        assertEquals(Arrays.asList("0"), field(list(TestServer.post("/index/store_book", "type", "2", "bid", "3", "title", "水浒",
                "token", b, "page", "1", "limit", "6")), "is_think"));
        assertEquals("no token, so not reserved", Arrays.asList("0"), field(list(TestServer.post("/index/search", "title", "水浒", "page", "1", "limit", "6")), "is_think"));
    }
}

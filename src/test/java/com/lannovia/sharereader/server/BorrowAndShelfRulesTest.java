package com.lannovia.sharereader.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.lannovia.sharereader.ShelfTestSupport.data;
import static com.lannovia.sharereader.ShelfTestSupport.memberToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's rules under jobs 23, 25, 26 and 27: stock, balance, shelf tabs, the degree, reservations. */
public class BorrowAndShelfRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static int stock(String bid, String book) {
        return data(TestServer.post("/index/book", "bid", bid, "book", book)).getAsJsonObject("info").get("inventory").getAsInt();
    }

    private static String balance(String token) {
        return data(TestServer.post("/user/indexs", "token", token)).getAsJsonObject("info").get("balance").getAsString();
    }

    /** status and msg of the envelope, e.g. "0 库存不足，可以先预订". */
    private static String answer(JsonObject envelope) {
        return envelope.get("status").getAsString() + " " + envelope.get("msg").getAsString();
    }

    private static List<JsonObject> shelf(String token, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data(TestServer.post("/bookrack/index", "token", token, "type", type, "page", "1", "limit", "50"))
                .getAsJsonArray("list")) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    @Test
    public void borrowingLowersTheStockOnceAndListsTheBorrower() {
        String token = memberToken("13974000031");
        int before = stock("2", "6");

        assertEquals("1 借阅成功", answer(TestServer.post("/index/borrow", "bid", "2", "book", "6", "token", token)));
        assertEquals(before - 1, stock("2", "6"));
        assertEquals("书友0031", data(TestServer.post("/index/borrow_user", "bid", "2", "book", "6", "page", "1", "limit", "16"))
                .getAsJsonArray("list").get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals("0 您已借阅此书，请勿重复借阅", answer(TestServer.post("/index/borrow", "bid", "2", "book", "6", "token", token)));
        assertEquals("0 库存不足，可以先预订", answer(TestServer.post("/index/borrow", "bid", "1", "book", "3", "token", token)));
        assertEquals("2 您还不是会员，请先开通会员", answer(TestServer.post("/index/borrow", "bid", "2", "book", "6",
                "token", TestServer.register("13974000032"))));
        assertEquals(before - 1, stock("2", "6"));
    }

    @Test
    public void buyingDebitsThePriceOnce() {
        String token = memberToken("13974000033");
        int before = stock("2", "6");

        assertEquals("1 购买成功", answer(TestServer.post("/bookrack/pay", "bid", "2", "book", "6", "token", token)));
        assertEquals("264", balance(token));
        assertEquals("a book bought without borrowing leaves the store", before - 1, stock("2", "6"));
        JsonObject row = shelf(token, "0").get(0);
        assertEquals("3", row.get("examine").getAsString());
        assertEquals("3", row.get("pay_way").getAsString());
        assertEquals("0 您已购买过此书", answer(TestServer.post("/bookrack/pay", "bid", "2", "book", "6", "token", token)));
        assertEquals("264", balance(token));
    }

    @Test
    public void eachTabHoldsItsOwnRows() {
        String token = TestServer.token("13800000001");
        List<String> all = new ArrayList<>();
        for (JsonObject r : shelf(token, "0")) {
            all.add(r.get("book").getAsString());
        }
        assertTrue(all.toString(), all.contains("8") && all.contains("5"));
        for (JsonObject r : shelf(token, "1")) {
            assertEquals("1", r.get("examine").getAsString());
        }
        assertEquals("8", shelf(token, "2").get(0).get("book").getAsString());
        for (JsonObject r : shelf(token, "2")) {
            assertEquals("1", r.get("should_is").getAsString());
        }
        assertEquals("5", shelf(token, "3").get(0).get("book").getAsString());
        for (JsonObject r : shelf(token, "3")) {
            assertEquals("2", r.get("examine").getAsString());
        }

        String reserver = TestServer.register("13974000034");
        TestServer.post("/index/think", "type", "1", "bid", "1", "book", "3", "token", reserver);
        assertEquals("0", shelf(reserver, "0").get(0).get("examine").getAsString());
        assertEquals(0, shelf(reserver, "1").size() + shelf(reserver, "2").size() + shelf(reserver, "3").size());
    }

    @Test
    public void theDegreeIsTheShareOfChaptersCheckedIn() {
        String token = memberToken("13974000035");
        TestServer.post("/index/borrow", "bid", "2", "book", "4", "token", token);

        assertEquals("0 请先借阅此书", answer(TestServer.post("/bookrack/punch", "bid", "2", "book", "5", "chapter", "501", "token", token)));
        assertEquals("0 章节不存在", answer(TestServer.post("/bookrack/punch", "bid", "2", "book", "4", "chapter", "501", "token", token)));
        assertEquals("33%", data(TestServer.post("/bookrack/punch", "bid", "2", "book", "4", "chapter", "401", "token", token))
                .get("degree").getAsString());
        assertEquals("0 该章节已打卡", answer(TestServer.post("/bookrack/punch", "bid", "2", "book", "4", "chapter", "401", "token", token)));
        assertEquals("66%", data(TestServer.post("/bookrack/punch", "bid", "2", "book", "4", "chapter", "403", "token", token))
                .get("degree").getAsString());
        assertEquals("100%", data(TestServer.post("/bookrack/punch", "bid", "2", "book", "4", "chapter", "402", "token", token))
                .get("degree").getAsString());
        JsonObject row = shelf(token, "1").get(0);
        assertEquals("100%", row.get("degree").getAsString());
        assertTrue(row.get("read_time").getAsString().length() > 0);
        StringBuilder punched = new StringBuilder();
        for (JsonElement c : data(TestServer.post("/bookrack/bchapter", "bid", "2", "book", "4", "token", token)).getAsJsonArray("info")) {
            punched.append(c.getAsJsonObject().get("is_punch").getAsString());
        }
        assertEquals("111", punched.toString());
    }

    @Test
    public void onlyTheReserverCancelsAReservation() {
        String token = TestServer.register("13974000036");
        TestServer.post("/index/think", "type", "1", "bid", "1", "book", "3", "token", token);
        String id = shelf(token, "0").get(0).get("id").getAsString();

        assertEquals("0 预约记录不存在", answer(TestServer.post("/bookrack/borrow_delete", "id", id, "token", TestServer.register("13974000037"))));
        assertEquals("1 取消预约成功", answer(TestServer.post("/bookrack/borrow_delete", "id", id, "token", token)));
        assertEquals(0, shelf(token, "0").size());
    }
}

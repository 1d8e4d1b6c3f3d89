/*
 * Brings a test account into the state a wallet or VIP test needs by calling the server's
 * endpoints directly, never through screens. fresh returns the token that every other helper
 * takes. order, paid and bindCard pass each answer through ok, which throws an AssertionError
 * unless status is 1, so a refused setup step fails the test at that step rather than later on
 * screen.
 */
package com.lannovia.sharereader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Puts a fresh account into the state a wallet or VIP test starts from, through the server alone. Money and
 * membership come only from an order the test confirms itself through TestServer.confirm (the payment gateway's
 * call); the app's own payments stay unpaid.
 */
public final class WalletTestAccounts {
    /**
     * verifyIdentity and bindCard send the same id number, so the card is bound under the identity
     * already verified.
     */
    public static final String IDCARD = "330106199001011234";

    private WalletTestAccounts() {
    }

    /** Registers the phone and logs it in as the app does; returns the token. */
    public static String fresh(String phone) {
        TestServer.register(phone);
        return TestServer.login(phone, "123456");
    }

    public static void verifyIdentity(String token) {
        TestServer.post("/user/idcard", "token", token, "username", "林测试", "idcard", IDCARD);
    }

    /** Binds 中国工商银行 (bank id 1) with an SMS code of type 5 sent to the phone. */
    public static void bindCard(String token, String phone, String cardNo) {
        // The code has to be requested before bank_card, whose codes field reads it back through
        // TestServer.smsCode for the same phone and type 5.
        TestServer.post("/user/sendMsg", "phone", phone, "type", "5");
        ok(TestServer.post("/user/bank_card", "token", token, "bank_name", "1", "bank_open", "杭州西湖支行",
                "username", "林测试", "idcard", IDCARD, "bank_card", cardNo, "phone", phone,
                "codes", TestServer.smsCode(phone, "5")));
    }

    /** Creates an order of the type ("1" VIP, "2" deposit); returns its data (oid, membership, ...). */
    public static JsonObject order(String token, String type) {
        return ok(TestServer.post("/user/order", "token", token, "type", type)).getAsJsonObject("data");
    }

    /** Creates an order, starts an Alipay payment for it and has the gateway confirm it. */
    public static void paid(String token, String type, String money) {
        String oid = order(token, type).get("oid").getAsString();
        // way "1" is the Alipay payment; type_limit is "1" only for VIP orders and empty for any
        // other type.
        ok(TestServer.post("/user/order_pay", "token", token, "type", type, "way", "1", "oid", oid, "money", money,
                "type_limit", "1".equals(type) ? "1" : ""));
        // Only this confirmation credits the order; without it the order stays unpaid.
        TestServer.confirm(oid);
    }

    /** The wallet record the server keeps for an order once a payment is started for it, or null. */
    public static JsonObject record(String token, String oid) {
        // Scans only the first page of up to 50 type-0 records and matches the oid against each
        // record's odd field, so an order beyond them gives null.
        for (JsonElement e : TestServer.post("/user/wallet", "token", token, "type", "0", "page", "1", "limit", "50")
                .getAsJsonObject("data").getAsJsonArray("list")) {
            if (oid.equals(e.getAsJsonObject().get("odd").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject ok(JsonObject envelope) {
        if (envelope.get("status").getAsInt() != 1) {
            throw new AssertionError("server refused: " + envelope);
        }
        return envelope;
    }
}

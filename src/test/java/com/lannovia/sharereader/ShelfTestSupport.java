/*
 * Gives the book detail, bookshelf and buy tests a registered member. memberToken registers the
 * phone and records two wallet payments through WalletTestAccounts.paid, the second with the
 * amount "300". memberWithDeposit then logs the same phone in again through TestServer.login, so
 * the token it returns is also the one the app stores.
 */
package com.lannovia.sharereader;

import com.google.gson.JsonObject;

/** Shared by the book detail, bookshelf and buy tests: a member with a deposit. */
public final class ShelfTestSupport {

    private ShelfTestSupport() {
    }

    /** The envelope's data object. */
    public static JsonObject data(JsonObject envelope) {
        return envelope.getAsJsonObject("data");
    }

    /** Registers phone, makes it a member and logs it in as the app does (see memberToken). Returns the token. */
    public static String memberWithDeposit(String phone) {
        // Only run for its side effects on the server; the token returned here is dropped in
        // favour of a second login.
        memberToken(phone);
        return TestServer.login(phone, "123456");
    }

    /**
     * Registers phone, makes it a member and pays a deposit of 300, each order confirmed through
     * TestServer.confirm. Returns a token of its own, leaving the app's login alone.
     */
    public static String memberToken(String phone) {
        String token = TestServer.register(phone);
        // Runs in this order, "1" with an empty amount before "2" with "300", on the token from
        // registration.
        WalletTestAccounts.paid(token, "1", "");
        WalletTestAccounts.paid(token, "2", "300");
        return token;
    }
}

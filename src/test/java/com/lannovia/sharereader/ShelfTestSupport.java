package com.lannovia.sharereader;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** Shared by the book detail, bookshelf and buy tests: screen texts and a member with a deposit. */
public final class ShelfTestSupport {

    private ShelfTestSupport() {
    }

    /** The texts of the visible TextViews under v, each followed by "|". */
    public static String text(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of the latest dialog if it is showing, else "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** The envelope's data object. */
    public static JsonObject data(JsonObject envelope) {
        return envelope.getAsJsonObject("data");
    }

    /** Registers phone, makes it a member and logs it in as the app does (see memberToken). Returns the token. */
    public static String memberWithDeposit(String phone) {
        memberToken(phone);
        return TestServer.login(phone, "123456");
    }

    /**
     * Registers phone, makes it a member and pays a deposit of 300 through the payment gateway's stand-in
     * (/pay/notify). Returns a token of its own, leaving the app's login alone.
     */
    public static String memberToken(String phone) {
        TestServer.register(phone);
        String token = data(TestServer.post("/user/login", "type", "1", "phone", phone, "password", "123456"))
                .get("token").getAsString();
        for (String[] order : new String[][]{{"1", "", "1"}, {"2", "300", ""}}) {
            String oid = data(TestServer.post("/user/order", "token", token, "type", order[0])).get("oid").getAsString();
            TestServer.post("/user/order_pay", "token", token, "type", order[0], "way", "1", "oid", oid,
                    "money", order[1], "type_limit", order[2]);
            TestServer.post("/pay/notify", "oid", oid);
        }
        return token;
    }
}

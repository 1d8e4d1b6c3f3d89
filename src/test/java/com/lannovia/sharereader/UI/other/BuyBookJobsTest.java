/*
 * Opens the buy screen the way the shelf detail does, filling its intent extras from the server's
 * info for book 2 in store 1, and then confirms the purchase through the price dialog. One account
 * has a deposit and a borrowed copy, so the purchase succeeds: the server marks the book paid and
 * the screen closes itself after a delay. A fresh account without funds gets the
 * insufficient-balance toast and no success dialog. memberWithDeposit and data come from
 * ShelfTestSupport.
 */
package com.lannovia.sharereader.UI.other;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.lannovia.sharereader.ShelfTestSupport.data;
import static com.lannovia.sharereader.Screens.dialogText;
import static com.lannovia.sharereader.ShelfTestSupport.memberWithDeposit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a shelf book from the balance. */
@RunWith(RobolectricTestRunner.class)
public class BuyBookJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The buy screen as the shelf detail opens it for book 2 (史记, store 1). */
    private static BuyBookActivity open(String token) {
        // The extras are copied from the live book info so the screen shows what the server holds;
        // "prize" is the key the screen reads for the price.
        JsonObject info = data(TestServer.post("/index/book", "bid", "1", "book", "2", "token", token)).getAsJsonObject("info");
        return Robolectric.buildActivity(BuyBookActivity.class, new Intent().putExtra("bookId", "2").putExtra("bookCityId", "1")
                .putExtra("headerImg", info.get("thumb").getAsString()).putExtra("title", info.get("title").getAsString())
                .putExtra("author", info.get("author").getAsString()).putExtra("prize", info.get("price").getAsString()))
                .setup().get();
    }

    private static String shown(BuyBookActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirmPurchase(BuyBookActivity a) {
        a.findViewById(R.id.activity_pay_pay_btn).performClick();
        // The dialog text itself is the assertion message, so a failure shows what was actually
        // displayed; the confirmation has to quote the price of 60.
        assertTrue(dialogText(), dialogText().contains("您确定支付 ￥60 购买此书吗？|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.getmoney_dialog_continue_tv).performClick();
    }

    @Test
    public void aBorrowedBookIsBoughtFromTheBalance() {
        String token = memberWithDeposit("13974000021");
        // The book is borrowed before it is bought, which is the case this test covers.
        TestServer.post("/index/borrow", "bid", "1", "book", "2", "token", token);
        BuyBookActivity a = open(token);
        assertEquals("史记", shown(a, R.id.activity_pay_title_tv));
        // The default nickname ends in the phone's last four digits, 0021 here.
        assertEquals("书友0021", shown(a, R.id.activity_pay_name_tv));
        assertEquals("13974000021", shown(a, R.id.activity_pay_phone_tv));
        assertEquals("60", shown(a, R.id.activity_pay_prize_tv));

        confirmPurchase(a);
        TestServer.idleUntil("the success dialog", () -> dialogText().contains("恭喜您！购买成功"));
        // Once the purchase is recorded, the book info reports pay_is "1" for this token.
        assertEquals("1", data(TestServer.post("/index/book", "bid", "1", "book", "2", "token", token))
                .getAsJsonObject("info").get("pay_is").getAsString());
        assertFalse(a.isFinishing());
        // The screen finishes on a delayed post; idling the main looper for three seconds runs it,
        // and that is why it is still open just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBalanceBelowThePriceBuysNothing() {
        // A freshly registered account with no top-up has a balance below the price of 60.
        TestServer.register("13974000022");
        String token = TestServer.login("13974000022", "123456");
        BuyBookActivity a = open(token);

        confirmPurchase(a);
        // The refusal arrives as a toast after the server answers, so the test waits for it; the
        // success dialog must never appear.
        TestServer.idleUntil("the refusal", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogText().contains("购买成功"));
    }
}

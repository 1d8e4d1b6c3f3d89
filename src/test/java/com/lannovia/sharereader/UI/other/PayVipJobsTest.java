/*
 * Opens PayVipActivity with extras built from a server order, picks Alipay and pays. PayTask's
 * next result is set through setNextResultStatusForTest: with null the payment fails, and "9000"
 * makes it report paid. Constant.PAY_SUCCESS and that result are static, so unpaid() clears both
 * before and after every test, which keeps one test's outcome from reaching another. The first
 * test checks the trial offer, the failed payment and that the unpaid order is deleted once the
 * screen is destroyed. The second test checks the success dialog and the hand-off to
 * MyVipActivity.
 */
package com.lannovia.sharereader.UI.other;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.vip.MyVipActivity;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.utils.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying VIP; the app's payment ends unpaid unless the test itself makes it paid. */
@RunWith(RobolectricTestRunner.class)
public class PayVipJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    @After
    public void unpaid() {
        // Both values outlive a single test, so each test has to start and end unpaid.
        Constant.PAY_SUCCESS = false;
        PayTask.setNextResultStatusForTest(null);
    }

    /** The screen as NotVipActivity opens it for a fresh order of type 1. */
    private static ActivityController<PayVipActivity> open(JsonObject order) {
        // The order's deadline becomes the "time" extra and its membership price the "prize"
        // extra.
        return Robolectric.buildActivity(PayVipActivity.class, new Intent()
                .putExtra("oid", order.get("oid").getAsString()).putExtra("time", order.get("deadline").getAsString())
                .putExtra("prize", order.get("membership").getAsString())
                .putExtra("experience", order.get("experience").getAsString())
                .putExtra("experience_is", order.get("experience_is").getAsString())).setup();
    }

    private static String text(PayVipActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Alipay has to be checked before the charge button is pressed, because the button pays by
     * whichever method is selected.
     */
    private static void payByAlipay(PayVipActivity a) {
        ((RadioButton) a.findViewById(R.id.activity_chargemoney_alipay_rbtn)).setChecked(true);
        a.findViewById(R.id.activity_chargemoney_charge_btn).performClick();
    }

    @Test
    public void theTrialIsOfferedUntilUsedAndAnUnpaidPurchaseDeletesTheOrder() {
        String token = WalletTestAccounts.fresh("13966410001");
        JsonObject order = WalletTestAccounts.order(token, "1");
        // A fresh account's order has experience_is "2", and with that value the trial is offered.
        assertEquals("2", order.get("experience_is").getAsString());
        ActivityController<PayVipActivity> c = open(order);
        PayVipActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_payvip_try_layout).getVisibility());
        assertEquals("¥9.9", text(a, R.id.activity_payvip_try_prize_tv));
        assertEquals("¥99", text(a, R.id.activity_payvip_vip_prize_tv));
        assertEquals("365天", text(a, R.id.activity_payvip_vip_content_tv));

        String oid = order.get("oid").getAsString();
        payByAlipay(a);
        TestServer.idleUntil("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment leaves the order on the server with pay_is "0".
        assertEquals("0", WalletTestAccounts.record(token, oid).get("pay_is").getAsString());
        // Taking the screen through pause, stop and destroy is what deletes the unpaid order, so
        // afterwards the record lookup returns null.
        c.pause().stop().destroy();
        TestServer.idleUntil("the order deleted", () -> WalletTestAccounts.record(token, oid) == null);
        // The account is still not a VIP.
        assertEquals("0", TestServer.post("/user/indexs", "token", token).getAsJsonObject("data")
                .getAsJsonObject("info").get("vip").getAsString());

        // With experience_is "1" the trial has been used, so the same order reopened hides the
        // trial layout.
        order.addProperty("experience_is", "1");
        PayVipActivity used = open(order).get();
        assertEquals(View.GONE, used.findViewById(R.id.activity_payvip_try_layout).getVisibility());
    }

    @Test
    public void aPaidPurchaseOpensMyVipWithTheNewMembership() {
        JsonObject order = WalletTestAccounts.order(WalletTestAccounts.fresh("13966410002"), "1");
        PayVipActivity a = open(order).get();
        // Selects the full-year plan instead of the trial.
        a.findViewById(R.id.activity_payvip_vip_layout).performClick();

        PayTask.setNextResultStatusForTest("9000");
        payByAlipay(a);
        // The paid answer arrives asynchronously and is shown as a dialog.
        TestServer.idleUntil("the paid answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog bought = ShadowDialog.getLatestDialog();
        assertEquals("购买成功", ((TextView) bought.findViewById(R.id.standard_dialog_sucnotice_tv)).getText());
        // the payment gateway tells the server, as it would after a real payment
        TestServer.confirm(order.get("oid").getAsString());

        bought.findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        // peek leaves the intent in place for getNextStartedActivity below; the wait covers the
        // VIP info fetched before MyVipActivity starts.
        TestServer.idleUntil("the VIP info", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent mine = shadowOf(a).getNextStartedActivity();
        assertEquals(MyVipActivity.class.getName(), mine.getComponent().getClassName());
        // The membership data handed to MyVipActivity carries code "1".
        assertEquals("1", JsonUtil.getFieldValue(mine.getStringExtra("data"), "code"));
        assertTrue(a.isFinishing());
    }
}

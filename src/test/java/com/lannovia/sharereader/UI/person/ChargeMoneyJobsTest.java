/*
 * Drives the deposit top-up screen against the test server for one order. An empty amount is
 * refused, a WeChat charge stores the typed amount on the order, and an Alipay charge fails.
 * Destroying the screen then removes the order. The order is created first and its oid is handed
 * to the screen in the intent, so every later server check reads that same record.
 */
package com.lannovia.sharereader.UI.person;

import android.widget.RadioButton;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.global.Constant;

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

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Topping up the deposit ends unpaid through WeChat and Alipay, and leaving deletes the order. */
@RunWith(RobolectricTestRunner.class)
public class ChargeMoneyJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Runs both before and after each test, so the shared static flag starts false and no value
     * left here reaches another test.
     */
    @Before
    @After
    public void unpaid() {
        Constant.PAY_SUCCESS = false;
    }

    @Test
    public void topUpEndsUnpaidAndLeavingDeletesTheOrder() {
        String token = WalletTestAccounts.fresh("13966400001");
        String oid = WalletTestAccounts.order(token, "2").get("oid").getAsString();
        ActivityController<ChargeMoneyActivity> c = Robolectric.buildActivity(ChargeMoneyActivity.class,
                new Intent().putExtra("oid", oid)).setup();
        ChargeMoneyActivity a = c.get();
        TextView amount = a.findViewById(R.id.activity_chargemoney_inputmoney_et);

        a.findViewById(R.id.activity_chargemoney_charge_btn).performClick();
        // With the amount field still empty, the click only raises the "amount cannot be empty"
        // toast.
        TestServer.idleUntil("the empty check", () -> "充值金额不能为空".equals(ShadowToast.getTextOfLatestToast()));

        amount.setText("50.5");
        a.findViewById(R.id.activity_chargemoney_charge_btn).performClick();  // WeChat, the default
        // The order record is polled until the charge has reached the server; its money field must
        // then hold the typed 50.5.
        TestServer.idleUntil("the WeChat order", () -> WalletTestAccounts.record(token, oid) != null);
        assertEquals("50.5", WalletTestAccounts.record(token, oid).get("money").getAsString());
        // Pausing and resuming makes the screen react as if coming back from the payment app; no
        // dialog follows because nothing was paid.
        c.pause().resume();
        assertNull("WeChat is not installed, so nothing is paid", ShadowDialog.getLatestDialog());

        ((RadioButton) a.findViewById(R.id.activity_chargemoney_alipay_rbtn)).setChecked(true);
        a.findViewById(R.id.activity_chargemoney_charge_btn).performClick();
        // Under Alipay the answer is the "payment failed" toast, after which the order stays
        // unpaid and the account balance stays at zero.
        TestServer.idleUntil("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", WalletTestAccounts.record(token, oid).get("pay_is").getAsString());
        assertEquals("0", TestServer.post("/user/indexs", "token", token).getAsJsonObject("data")
                .getAsJsonObject("info").get("balance").getAsString());

        // Tearing the screen down is what deletes the unpaid order, so the record is polled until
        // it is gone.
        c.pause().stop().destroy();
        TestServer.idleUntil("the order deleted", () -> WalletTestAccounts.record(token, oid) == null);
    }
}

/*
 * Checks the wallet screen against the test server: what a fresh account shows, and which screen
 * 提现, the bind button, 充押金 and 明细 open as the account gains an identity, a card and membership.
 * Each account is brought to its state through WalletTestAccounts before the screen is built.
 * wallet() waits until the card line is filled, so clicks happen only after the overview has
 * loaded. Dialog buttons are pressed through pressSecondButton, and started screens are read one
 * at a time through next, which removes each intent it returns.
 */
package com.lannovia.sharereader.UI.person;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet overview, and where 提现, 充押金 and 明细 lead. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<MyWalletActivity> wallet() {
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup();
        // The card line starts empty and is filled only from the server's answer, so non-empty
        // text marks the wallet as loaded.
        TestServer.idleUntil("the wallet", () -> !text(c.get(), R.id.activity_mywallet_cardnum_tv).isEmpty());
        return c;
    }

    /** The dialog 提现 opened: its title, then its second button (去认证 / 去绑定) pressed. */
    private static String pressSecondButton() {
        // The click before this call must have opened the dialog, since only the latest dialog
        // Robolectric saw is read.
        Dialog d = ShadowDialog.getLatestDialog();
        String title = ((TextView) d.findViewById(R.id.getmoney_dialog_sucnotice_tv)).getText().toString();
        d.findViewById(R.id.getmoney_dialog_continue_tv).performClick();
        return title;
    }

    private static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, which withdrawalAndBindingWaitForTheWallet uses to show
        // that no screen opened.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void withdrawalAsksForIdentityThenACardThenOpensTheForm() {
        String phone = "13966380001";
        String token = WalletTestAccounts.fresh(phone);
        MyWalletActivity w = wallet().get();
        // A fresh account has 0 prize money and no card, so the bind button offers 立即绑定.
        assertEquals("0", text(w, R.id.activity_mywallet_prize_tv));
        assertEquals("您还没有绑定银行卡，快去绑定吧", text(w, R.id.activity_mywallet_cardnum_tv));
        assertEquals("立即绑定", text(w, R.id.activity_mywallet_bindcard_btn));
        assertEquals("总账户余额不得少于200元", text(w, R.id.activity_mywallet_yajin_notice_tv));

        // With neither identity nor card, the identity step is asked for first.
        w.findViewById(R.id.activity_mywallet_getmoney_tv).performClick();
        assertEquals("您尚未实名认证", pressSecondButton());
        assertEquals(IDAuthActivity.class.getName(), next(w));

        WalletTestAccounts.verifyIdentity(token);
        // A new screen is built after verifying because the earlier one still holds the reply from
        // before verification.
        ActivityController<MyWalletActivity> c = wallet();
        w = c.get();
        w.findViewById(R.id.activity_mywallet_getmoney_tv).performClick();
        assertEquals("您尚未绑定银行卡", pressSecondButton());
        assertEquals(BindBankCardActivity.class.getName(), next(w));

        WalletTestAccounts.bindCard(token, phone, "6222020000000380001");
        // The same screen is paused and resumed instead: it reloads on resume, which shows when
        // the card line reaches the bank name and card number.
        c.pause().resume();
        // A final copy of w for the lambda, since w itself is reassigned above.
        MyWalletActivity reloaded = w;
        TestServer.idleUntil("the reload on resume",
                () -> text(reloaded, R.id.activity_mywallet_cardnum_tv).equals("中国工商银行 6222020000000380001"));
        // Once a card is held, the bind button reads 重新绑定 and 提现 goes straight to the withdrawal
        // form.
        assertEquals("重新绑定", text(w, R.id.activity_mywallet_bindcard_btn));
        w.findViewById(R.id.activity_mywallet_getmoney_tv).performClick();
        assertEquals(GetMoneyActivity.class.getName(), next(w));
        w.findViewById(R.id.activity_mywallet_bindcard_btn).performClick();
        assertEquals(BindBankCardActivity.class.getName(), next(w));
        w.findViewById(R.id.title_right_text).performClick();
        assertEquals(MyWalletDetailActivity.class.getName(), next(w));
    }

    @Test
    public void bindingWithoutIdentityAsksForItFirst() {
        WalletTestAccounts.fresh("13966380002");
        MyWalletActivity w = wallet().get();
        w.findViewById(R.id.activity_mywallet_bindcard_btn).performClick();
        assertEquals("您尚未实名认证", pressSecondButton());
        assertEquals(IDAuthActivity.class.getName(), next(w));
    }

    @Test
    public void withdrawalAndBindingWaitForTheWallet() {
        WalletTestAccounts.fresh("13966380005");
        // Screens.holdRequests keeps the wallet request from answering, so both buttons are
        // pressed before the wallet has loaded, and neither may start a screen.
        Screens.holdRequests();
        try {
            MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
            w.findViewById(R.id.activity_mywallet_getmoney_tv).performClick();
            w.findViewById(R.id.activity_mywallet_bindcard_btn).performClick();
            assertNull(next(w));
        } finally {
            // Resetting RxJavaPlugins in finally undoes the hold, even when an assertion fails, so
            // later tests get their replies.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void depositTopUpNeedsMembershipThenCreatesADepositOrder() {
        WalletTestAccounts.fresh("13966380003");
        MyWalletActivity w = wallet().get();
        // A non-member pressing 充押金 gets the membership toast from the server and no screen.
        w.findViewById(R.id.activity_mywallet_savemoney_btn).performClick();
        TestServer.idleUntil("the VIP answer", () -> "购买会员后才可以充值押金".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(w));

        String token = WalletTestAccounts.fresh("13966380004");
        // A confirmed VIP order (type 1) makes this second account a member.
        WalletTestAccounts.paid(token, "1", "");
        MyWalletActivity vip = wallet().get();
        vip.findViewById(R.id.activity_mywallet_savemoney_btn).performClick();
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity below takes
        // it.
        TestServer.idleUntil("the deposit order", () -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent charge = shadowOf(vip).getNextStartedActivity();
        assertEquals(ChargeMoneyActivity.class.getName(), charge.getComponent().getClassName());
        String oid = charge.getStringExtra("oid");
        // Deposit orders have ids starting with D, where VIP orders in VipStatusJobsTest start
        // with V.
        assertTrue(oid.startsWith("D"));
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        // Deletes the deposit order the screen made; ok fails the test if the server refuses.
        WalletTestAccounts.ok(TestServer.post("/user/order_delete", "token", token, "oid", oid));
    }
}

/*
 * Exercises the bind-card screen, the withdrawal screen and the wallet record tabs against
 * TestServer. Accounts are prepared through WalletTestAccounts, which creates a fresh account,
 * verifies identity, binds a card and records payments. The binding test walks the validation
 * toasts in the order the screen checks its fields, then binds with a type-5 SMS code and confirms
 * the result through the user info. The withdrawal tests cover the withdrawable balance, the
 * amount checks, the forms' behaviour before data arrives, and how submitted withdrawals appear in
 * the three record tabs. Server answers arrive asynchronously, so the checks poll through
 * idleUntil.
 */
package com.lannovia.sharereader.UI.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a bank card, withdrawing, and the wallet records in three tabs. */
@RunWith(RobolectricTestRunner.class)
public class BankCardAndWithdrawalJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static TextView tv(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void expectToast(String text) {
        // The toast must match exactly; the label passed to idleUntil names the text that was
        // awaited.
        TestServer.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindingWalksItsChecksInOrderThenBindsWithTheSmsCode() {
        String phone = "13966390001";
        String token = WalletTestAccounts.fresh(phone);
        // With identity verified, the form comes up with the name and ID number already filled in.
        WalletTestAccounts.verifyIdentity(token);
        // Logging in after the server-side setup makes the current user carry the verified
        // identity.
        TestServer.login(phone, "123456");
        BindBankCardActivity a = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
        assertEquals("林测试", tv(a, R.id.activity_bindbank_name_et).getText().toString());
        assertEquals(WalletTestAccounts.IDCARD, tv(a, R.id.activity_bindbank_idcard_et).getText().toString());
        View sure = a.findViewById(R.id.title_right_text);

        // One field is cleared at a time and refilled before the next click, so each click fails
        // at exactly the next check: name, ID, bank, card number, branch, phone, phone format,
        // then code.
        tv(a, R.id.activity_bindbank_name_et).setText("");
        sure.performClick();
        expectToast("请输入真实姓名");
        tv(a, R.id.activity_bindbank_name_et).setText("林测试");
        tv(a, R.id.activity_bindbank_idcard_et).setText("");
        sure.performClick();
        expectToast("请输入身份证号码");
        tv(a, R.id.activity_bindbank_idcard_et).setText(WalletTestAccounts.IDCARD);
        sure.performClick();
        expectToast("请选择银行");

        // The bank list loads asynchronously and tapping the field does nothing until it arrives,
        // so the click is repeated on each poll until a popup opens.
        TestServer.idleUntil("the bank list", () -> {
            a.findViewById(R.id.activity_bindbank_bank_tv).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("银行", ((TextView) wheel.getContentView().findViewById(R.id.text_title_wheel_single)).getText());
        // Confirming the wheel without scrolling picks its first entry.
        wheel.getContentView().findViewById(R.id.image_confirm_wheel_single).performClick();
        assertEquals("中国工商银行", tv(a, R.id.activity_bindbank_bank_tv).getText().toString());

        sure.performClick();
        expectToast("请输入银行卡号");
        tv(a, R.id.activity_bindbank_banknum_et).setText("6222020000000390001");
        sure.performClick();
        expectToast("请输入开户行");
        tv(a, R.id.activity_bindbank_address_et).setText("杭州西湖支行");
        sure.performClick();
        expectToast("请输入手机号");
        // A seven-digit number passes the empty check but fails the format check.
        tv(a, R.id.activity_bindbank_phone_et).setText("1396639");
        sure.performClick();
        expectToast("请输入正确的手机号");
        tv(a, R.id.activity_bindbank_phone_et).setText(phone);
        sure.performClick();
        expectToast("请输入验证码");

        a.findViewById(R.id.activity_bindbank_getcode_tv).performClick();
        // The server has issued the type-5 code and the button is disabled for the countdown.
        TestServer.idleUntil("the SMS code", () -> TestServer.smsCode(phone, "5") != null
                && !a.findViewById(R.id.activity_bindbank_getcode_tv).isEnabled());
        tv(a, R.id.activity_bindbank_inputcode_et).setText(TestServer.smsCode(phone, "5"));
        sure.performClick();
        // The screen finishes itself once the binding succeeds.
        TestServer.idleUntil("the binding", a::isFinishing);
        JsonObject info = TestServer.post("/user/indexs", "token", token).getAsJsonObject("data").getAsJsonObject("info");
        assertEquals("中国工商银行", info.get("bank_name").getAsString());
        assertEquals("6222020000000390001", info.get("bank_card").getAsString());
    }

    /** 全部提现 fills the withdrawable balance, the one the label shows and the check compares with. */
    @Test
    public void withdrawAllFillsTheWithdrawableBalanceAndTheFormChecksItsAmount() {
        String phone = "13966390003";
        String token = WalletTestAccounts.fresh(phone);
        WalletTestAccounts.verifyIdentity(token);
        WalletTestAccounts.bindCard(token, phone, "6222020000000390003");
        // A type "1" payment with an empty amount is recorded, then a type "2" payment of 500.
        WalletTestAccounts.paid(token, "1", "");
        WalletTestAccounts.paid(token, "2", "500");
        // a book out holds the 200 deposit, so 300 of the 500 may be withdrawn
        WalletTestAccounts.ok(TestServer.post("/index/borrow", "token", token, "bid", "2", "book", "6"));
        GetMoneyActivity a = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
        TestServer.idleUntil("the wallet", () -> tv(a, R.id.activity_getmoney_bank_tv).length() > 0);
        assertEquals("中国工商银行 6222020000000390003", tv(a, R.id.activity_getmoney_bank_tv).getText().toString());
        // 500 minus the 200 held for the borrowed book leaves 300 that can be withdrawn, and the
        // label shows it.
        assertEquals("可提现余额，余额 ￥300，", tv(a, R.id.activity_getmoney_leftmoney_tv).getText().toString());

        a.findViewById(R.id.activity_getmoney_sure_btn).performClick();
        expectToast("提现金额不能为空");
        // 300.01 is one cent above the withdrawable 300, so it is rejected even though the full
        // balance is 500.
        tv(a, R.id.activity_getmoney_inputmoney_et).setText("300.01");
        a.findViewById(R.id.activity_getmoney_sure_btn).performClick();
        expectToast("提现金额不能大于当前余额");

        a.findViewById(R.id.activity_getmoney_getall_tv).performClick();
        // 全部提现 fills in the same 300 the label shows.
        assertEquals("300", tv(a, R.id.activity_getmoney_inputmoney_et).getText().toString());
    }

    /** Before the wallet or the bank list arrives, 全部提现, 提现 and the bank field do nothing. */
    @Test
    public void theFormsWaitForTheWalletAndTheBankList() {
        WalletTestAccounts.fresh("13966390004");
        // With requests held, neither the wallet nor the bank list ever arrives.
        Screens.holdRequests();
        try {
            GetMoneyActivity g = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
            g.findViewById(R.id.activity_getmoney_getall_tv).performClick();
            tv(g, R.id.activity_getmoney_inputmoney_et).setText("10");
            g.findViewById(R.id.activity_getmoney_sure_btn).performClick();
            // The typed 10 is still in the field: 全部提现 did not overwrite it, and the submit did
            // not act on it.
            assertEquals("10", tv(g, R.id.activity_getmoney_inputmoney_et).getText().toString());
            BindBankCardActivity b = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
            b.findViewById(R.id.activity_bindbank_bank_tv).performClick();
            // The bank field opens no popup while the list is missing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void withdrawalIsSubmittedAndShowsInTheRecordTabs() {
        String phone = "13966390002";
        String token = WalletTestAccounts.fresh(phone);
        WalletTestAccounts.verifyIdentity(token);
        WalletTestAccounts.bindCard(token, phone, "6222020000000390002");
        WalletTestAccounts.paid(token, "2", "300");
        GetMoneyActivity a = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
        TestServer.idleUntil("the wallet", () -> tv(a, R.id.activity_getmoney_leftmoney_tv).length() > 0);

        // 120 of the 300 is withdrawn.
        tv(a, R.id.activity_getmoney_inputmoney_et).setText("120");
        a.findViewById(R.id.activity_getmoney_sure_btn).performClick();
        TestServer.idleUntil("the withdrawal", () -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提现提交成功", ((TextView) done.findViewById(R.id.getmoney_dialog_sucnotice_tv)).getText());
        done.findViewById(R.id.getmoney_dialog_look_tv).performClick();  // 继续提现 reloads
        // After the reload, 300 minus 120 leaves 180.
        TestServer.idleUntil("the reload", () -> tv(a, R.id.activity_getmoney_leftmoney_tv).getText().toString()
                .equals("可提现余额，余额 ￥180，"));

        tv(a, R.id.activity_getmoney_inputmoney_et).setText("30");
        a.findViewById(R.id.activity_getmoney_sure_btn).performClick();
        // The second withdrawal shows a new dialog, told apart from the first by identity.
        TestServer.idleUntil("the second withdrawal", () -> ShadowDialog.getLatestDialog() != done);
        ShadowDialog.getLatestDialog().findViewById(R.id.getmoney_dialog_continue_tv).performClick();  // 查看记录
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWalletDetailActivity.class.getName(), records.getComponent().getClassName());
        // 查看记录 opens the wallet detail and finishes the withdrawal screen.
        assertTrue(a.isFinishing());

        // The detail screen is built from the exact intent the withdrawal screen started.
        MyWalletDetailActivity d = Robolectric.buildActivity(MyWalletDetailActivity.class, records).setup().get();
        ViewPager pager = d.findViewById(R.id.activity_mywalletdetail_viewpager);
        // Tab 0 lists all three records, newest first: 30, then 120, then the 300 payment. The
        // regex drops the "T" plus digits after 提现 so that generated numbers are ignored.
        List<String> all = rows(d, pager, 0, 3);
        assertEquals("提现 未处理 30", all.get(0).replaceAll("^提现T\\d+", "提现"));
        assertEquals("提现 未处理 120", all.get(1).replaceAll("^提现T\\d+", "提现"));
        assertTrue(all.get(2), all.get(2).matches("押金充值D\\d+ 交易成功 300"));
        // Tab 1 holds only the payment, and tab 2 only the two withdrawals.
        List<String> in = rows(d, pager, 1, 1);
        assertTrue(in.get(0), in.get(0).startsWith("押金充值"));
        List<String> out = rows(d, pager, 2, 2);
        assertTrue(out.get(0).startsWith("提现") && out.get(1).startsWith("提现"));
    }

    /** Shows the tab and reads its rows as "title status money", once the list holds count rows. */
    private static List<String> rows(MyWalletDetailActivity d, ViewPager pager, int tab, int count) {
        // Selecting the page makes the pager create that tab's fragment.
        pager.setCurrentItem(tab);
        List<String> rows = new ArrayList<>();
        TestServer.idleUntil("tab " + tab, () -> {
            // The rows are rebuilt from scratch on every poll, because the list fills in
            // asynchronously.
            rows.clear();
            for (android.support.v4.app.Fragment f : d.getSupportFragmentManager().getFragments()) {
                // A fragment is matched to the tab by its "type" argument, the tab index as a
                // string; fragments without a view yet are skipped.
                if (f.getView() != null && String.valueOf(tab).equals(f.getArguments().getString("type"))) {
                    RecyclerView list = f.getView().findViewById(R.id.only_recyclerview);
                    // A fragment whose view has no list contributes nothing.
                    for (int i = 0; list != null && i < list.getChildCount(); i++) {
                        TextView title = list.getChildAt(i).findViewById(R.id.adapter_mywalletdetail_title_tv);
                        // Children without a title view are not counted as rows.
                        if (title != null) {
                            rows.add(title.getText() + " " + text(list.getChildAt(i), R.id.adapter_mywalletdetail_status_tv)
                                    + " " + text(list.getChildAt(i), R.id.adapter_mywalletdetail_prize_tv));
                        }
                    }
                }
            }
            // Only an exact count ends the wait, so too many rows keep it polling just as too few
            // do.
            return rows.size() == count;
        });
        return rows;
    }
}

/*
 * Opens MyVipActivity and NotVipActivity with the intent that PersonCenterActivity passes them,
 * built by myVip from the server's /user/myvip data, and checks what they show. Both tests end in
 * pay, which presses 付费, waits for the VIP order and checks the PayVipActivity intent. A member is
 * made by confirming a paid VIP order through WalletTestAccounts, and a non-member is simply a
 * fresh account.
 */
package com.lannovia.sharereader.UI.vip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.utils.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My VIP status and the not-a-member page; 付费 on either creates a VIP order for PayVipActivity. */
@RunWith(RobolectricTestRunner.class)
public class VipStatusJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** /user/myvip's data, as PersonCenterActivity hands it on. */
    private static Intent myVip(String token) {
        // Only the reply's data field is passed on, as a JSON string under "data"; the screen
        // reads it at creation, so the intent is ready before buildActivity.
        String data = JsonUtil.getFieldValue(TestServer.post("/user/myvip", "token", token).toString(), "data");
        return new Intent().putExtra("data", data);
    }

    /** Presses 付费 and returns the PayVipActivity intent once the order is made. */
    private static Intent pay(Activity a) {
        a.findViewById(R.id.tv_pay).performClick();
        // The order is made asynchronously, so the check peeks until a start appears and then
        // takes it.
        TestServer.idleUntil("the VIP order", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayVipActivity.class.getName(), next.getComponent().getClassName());
        // VIP order ids start with V, unlike deposit ones.
        assertTrue(next.getStringExtra("oid").startsWith("V"));
        // Both screens must pass the same term, price and experience extras for the order.
        assertEquals("365天", next.getStringExtra("time"));
        assertEquals("99", next.getStringExtra("prize"));
        assertEquals("9.9", next.getStringExtra("experience"));
        return next;
    }

    /** 付费 creates the order instead of opening the rules page. */
    @Test
    public void myVipShowsTheLevelAndCreditsAndPayCreatesAnOrder() {
        String token = WalletTestAccounts.fresh("13966420001");
        // A single confirmed VIP order makes the user a member at the first level with 0 credits.
        WalletTestAccounts.paid(token, "1", "");
        MyVipActivity a = Robolectric.buildActivity(MyVipActivity.class, myVip(token)).setup().get();
        assertEquals("您好,书友0001, 您当前的积分为0", text(a, R.id.tv_vip_username));
        assertEquals("青铜会员", text(a, R.id.tv_level_name));
        // Only the prefix is checked, because the expiry date depends on when the test runs.
        assertTrue(text(a, R.id.tv_level_time).startsWith("有效期至 20"));
        assertEquals("100", text(a, R.id.tv_level_needcredits));
        // At the lowest level there is no previous level, so its label is hidden but keeps its
        // space (INVISIBLE rather than GONE).
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_vip_pre).getVisibility());
        assertEquals("青铜会员", text(a, R.id.tv_vip_cur));
        assertEquals("白银会员", text(a, R.id.tv_vip_next));
        assertEquals("100", text(a, R.id.tv_vip_next_credits));
        assertEquals(9, ((RecyclerView) a.findViewById(R.id.recycleview_vip)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycleview_nextvip)).getAdapter().getItemCount());

        // The rules link opens content type 5.
        a.findViewById(R.id.tv_level_rules).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicContentActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("5", rules.getStringExtra("type"));

        pay(a);
    }

    @Test
    public void notVipListsThePrivilegesAndPayCreatesAnOrder() {
        String token = WalletTestAccounts.fresh("13966420002");
        NotVipActivity a = Robolectric.buildActivity(NotVipActivity.class, myVip(token)).setup().get();
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycleview_nextvip)).getAdapter().getItemCount());
        // NotVipActivity also passes experience_is "2", which the member screen's intent is not
        // checked for.
        assertEquals("2", pay(a).getStringExtra("experience_is"));
    }
}

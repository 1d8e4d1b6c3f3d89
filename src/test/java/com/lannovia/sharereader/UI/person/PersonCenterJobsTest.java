/*
 * Checks the personal centre hub for a new user and for a member: the counts and images it shows
 * once its data loads, and which screen each button and grid cell starts. Two helpers click a
 * target and take the started intent from the shadow activity. Because getNextStartedActivity
 * removes that intent from the queue, each check sees only what its own click started. The first
 * test holds background requests on a TestScheduler, so a click can be made before the hub's data
 * arrives.
 */
package com.lannovia.sharereader.UI.person;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.UI.bookshelf.BookShelfActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.other.QRCodeActivity;
import com.lannovia.sharereader.UI.other.ShareActivity;
import com.lannovia.sharereader.UI.vip.MyVipActivity;
import com.lannovia.sharereader.UI.vip.NotVipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre hub, its counts and every way out of it. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Returns the class name of the screen the click started, for targets that start one at once.
     */
    private static String next(PersonCenterActivity hub, int viewId) {
        hub.findViewById(viewId).performClick();
        return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds the cell's view from the grid's adapter and reports a click with the position as both
     * position and id. Some cells start their screen only after a server answer, so it first peeks
     * without consuming until an intent exists, then takes it.
     */
    private static Intent gridTap(PersonCenterActivity hub, int position) {
        GridView grid = hub.findViewById(R.id.activity_personcenter_gridview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestServer.idleUntil("grid target", () -> shadowOf(hub).peekNextStartedActivity() != null);
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void aNewUserSeesItsCountsAndReachesEveryScreenFromTheHub() {
        TestServer.register("13928000001");
        TestServer.login("13928000001", "123456");
        // Requests made while the hub is built are queued on this scheduler instead of running,
        // which keeps the hub in its not-yet-loaded state.
        TestScheduler io = Screens.holdRequests();
        PersonCenterActivity hub;
        try {
            hub = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
            // Before the hub's data has arrived, the service line click only shows the "hotline is
            // being opened" toast.
            hub.findViewById(R.id.activity_personcenter_kefu_tv).performClick();
            Screens.toast("客服热线正在开通");
        } finally {
            // Resetting in finally removes the scheduler hook even when an assertion fails, so
            // later requests run normally; requests already queued stay queued.
            RxJavaPlugins.reset();
        }
        // Releases the held requests so the hub can load its counts.
        io.triggerActions();
        TextView signs = hub.findViewById(R.id.activity_personcenter_signnum_tv);
        TestServer.idleUntil("counts", () -> "0".equals(signs.getText().toString()));
        // A new account is expected to have an unread message and no membership level.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.activity_personcenter_havexiaoxi_img).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.activity_personcenter_viplevel_img).getVisibility());
        assertEquals("13928000001", ((TextView) hub.findViewById(R.id.activity_personcenter_phone_tv)).getText().toString());

        // Once loaded, the same click opens a confirm dialog; the call permission is granted
        // before confirming so the dial intent is started.
        hub.findViewById(R.id.activity_personcenter_kefu_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.dialog().findViewById(R.id.email_dialog_sure_tv).performClick();
        assertEquals("tel:0571-88886666", shadowOf(hub).getNextStartedActivity().getDataString());

        // Grid cells 0 to 5 in order lead to credits, membership, wallet, collections,
        // want-to-read and share. For a non-member, cell 1 opens the not-a-member screen with the
        // server's list JSON, and the wallet receives the balance as a string.
        assertEquals(MyCreditsActivity.class.getName(), gridTap(hub, 0).getComponent().getClassName());
        Intent notVip = gridTap(hub, 1);
        assertEquals(NotVipActivity.class.getName(), notVip.getComponent().getClassName());
        assertTrue(notVip.getStringExtra("data").contains("\"list\""));
        Intent wallet = gridTap(hub, 2);
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("200", wallet.getStringExtra("balance"));
        assertEquals(MyCollectionActivity.class.getName(), gridTap(hub, 3).getComponent().getClassName());
        assertEquals(WantReadActivity.class.getName(), gridTap(hub, 4).getComponent().getClassName());
        assertEquals(ShareActivity.class.getName(), gridTap(hub, 5).getComponent().getClassName());

        // Header image and phone text both lead to the profile; about passes content type "1" to
        // the shared content screen.
        assertEquals(SettingActivity.class.getName(), next(hub, R.id.activity_personcenter_setting_img));
        assertEquals(MessageActivity.class.getName(), next(hub, R.id.activity_personcenter_xiaoxi_layout));
        assertEquals(PersonDataActivity.class.getName(), next(hub, R.id.activity_personcenter_header_img));
        assertEquals(PersonDataActivity.class.getName(), next(hub, R.id.activity_personcenter_phone_tv));
        assertEquals(BookShelfActivity.class.getName(), next(hub, R.id.activity_personcenter_sign_tv));
        assertEquals(ShareActivity.class.getName(), next(hub, R.id.activity_personcenter_share_tv));
        assertEquals(QRCodeActivity.class.getName(), next(hub, R.id.activity_personcenter_scanning_tv));
        assertEquals(AdviceActivity.class.getName(), next(hub, R.id.activity_personcenter_advice_tv));
        hub.findViewById(R.id.activity_personcenter_about_tv).performClick();
        Intent about = shadowOf(hub).getNextStartedActivity();
        assertEquals(PublicContentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("1", about.getStringExtra("type"));
    }

    /** A user who becomes a member while the hub is open sees the level on coming back to it. */
    @Test
    public void aVipSeesItsLevelAndItsVipScreen() {
        String token = WalletTestAccounts.fresh("13966420003");
        // The hub is opened before the account becomes a member, so the level image starts hidden.
        ActivityController<PersonCenterActivity> c = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        PersonCenterActivity hub = c.get();
        ImageView level = hub.findViewById(R.id.activity_personcenter_viplevel_img);
        TestServer.idleUntil("no level", () -> level.getVisibility() == View.GONE);
        // Membership is granted on the server directly, and the resulting level is read back from
        // the user info endpoint.
        WalletTestAccounts.paid(token, "1", "");
        String vip = TestServer.post("/user/indexs", "token", token).getAsJsonObject("data").getAsJsonObject("info").get("vip").getAsString();
        // The level is picked up only on resume. Its art is the drawable named "v" plus the level,
        // so a level of "1" needs drawable v1.
        c.pause().resume();
        int art = hub.getResources().getIdentifier("v" + vip, "drawable", hub.getPackageName());
        TestServer.idleUntil("level art", () -> level.getDrawable() != null
                && shadowOf(level.getDrawable()).getCreatedFromResId() == art);
        assertEquals(View.VISIBLE, level.getVisibility());
        // As a member, cell 1 now opens the member screen and passes it the answer carrying code
        // "1".
        Intent myVip = gridTap(hub, 1);
        assertEquals(MyVipActivity.class.getName(), myVip.getComponent().getClassName());
        assertTrue(myVip.getStringExtra("data").contains("\"code\":\"1\""));
    }
}

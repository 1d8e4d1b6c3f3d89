/*
 * Checks BookCityActivity against the shared test server. Location fixes are injected through
 * LocationClient.setLocation, and every test begins from the state that loggedOutWithoutPlace
 * resets. The tests cover loading the nearest stores, load-more ending the list, banner and header
 * navigation, and the two-press back exit. They also cover the failed-fix and denied-permission
 * paths, with their dialog and 48-hour memory, and collecting a store while logged in,
 * cross-checked with a direct /index/index call. The tall screen qualifier lets all three store
 * rows lay out at once, so they can be found as views.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.choosearea.ChooseAddressActivity;
import com.lannovia.sharereader.UI.bookshelf.BookShelfActivity;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.WebActivity;
import com.lannovia.sharereader.UI.person.PersonCenterActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.global.Constant;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.lannovia.sharereader.Screens.all;
import static com.lannovia.sharereader.Screens.next;
import static com.lannovia.sharereader.Screens.fix;
import static com.lannovia.sharereader.Screens.rowOf;
import static com.lannovia.sharereader.Screens.shows;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book city home (banner, location, store list, entries, exit) and collecting a store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BookCityActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedOutWithoutPlace() {
        // The chained assignment sets all three shared fields to "", so no fix from an earlier
        // test carries over.
        Constant.Latitude = Constant.Longitude = Constant.AREANAME = "";
        MyApplication.token = "";
        CurrentUserManager.clearCurrentUser();
        // Location permission is granted by default. aDenialIsRememberedFor48Hours overrides it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The fix must be set before setup(), because the activity asks for a location while it
     * starts. The method returns only once three collect buttons exist, meaning the first page of
     * stores has been bound.
     */
    static BookCityActivity openWithFix(double lat, double lng, String district) {
        LocationClient.setLocation(fix(lat, lng, district));
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        View list = city.findViewById(R.id.recycleview_bookcity);
        TestServer.idleUntil("the store list", () -> all(list, R.id.tv_collection).size() == 3);
        return city;
    }

    @Test
    public void aFixLoadsTheNearestStoresFirstWithBannerCountersAndEntries() {
        BookCityActivity city = openWithFix(30.29, 120.11, "西湖区");
        View list = city.findViewById(R.id.recycleview_bookcity);

        assertEquals("30.29", Constant.Latitude);
        assertEquals("120.11", Constant.Longitude);
        assertEquals("西湖区", Constant.AREANAME);
        // The district from the fix is also shown in the title bar's address text.
        assertEquals(Arrays.asList("西湖区"), texts(city.findViewById(R.id.title_view), R.id.tv_address));
        assertEquals("nearest first", Arrays.asList("城西阅读驿站", "西湖书房", "武林共享书城"), texts(list, R.id.tv_address));
        // The first row's distance is shown with one decimal and a "km" suffix.
        assertEquals("0.0km", texts(list, R.id.tv_kilometers).get(0));
        assertEquals(Arrays.asList("收藏", "收藏", "收藏"), texts(list, R.id.tv_collection));
        assertEquals("logged out, no counts", "0本", ((TextView) city.findViewById(R.id.tv_readednum)).getText().toString());
        assertEquals(View.GONE, city.findViewById(R.id.locationerror).getVisibility());

        // load-more past the three stores: an empty page ends the list
        ((XRecyclerView) list).onScrolled(0, 1);
        TestServer.idleUntil("the end of the list", () -> shows(list, "没有更多了"));
        assertEquals(3, all(list, R.id.tv_collection).size());

        // banner: its pages open WebActivity with the ad's name and page
        ViewPager pages = (ViewPager) ((ViewGroup) city.findViewById(R.id.banner_bookcity)).getChildAt(0);
        TestServer.idleUntil("the banner", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent web = next(city, WebActivity.class);
        assertEquals("新书上架", web.getStringExtra("title"));
        // Each ad page URL is checked to start with this server's base URL plus "/page/".
        assertTrue(web.getStringExtra("url").startsWith(TestServer.start() + "/page/"));

        // logged out: 登录 shows, and both 登录 and 书架 open the login screen
        assertEquals(View.VISIBLE, city.findViewById(R.id.tv_home_login).getVisibility());
        assertEquals(View.GONE, city.findViewById(R.id.img_home_header).getVisibility());
        city.findViewById(R.id.tv_home_login).performClick();
        // next is called for each click in turn, so each call only sees the activity that click
        // started.
        next(city, LoginActivity.class);
        city.findViewById(R.id.tv_home_bookshelf).performClick();
        next(city, LoginActivity.class);

        // search carries the coordinates
        city.findViewById(R.id.iv_sousuo).performClick();
        Intent search = next(city, SearchActivity.class);
        // The latitude passed on is the string stored in Constant.Latitude by the fix.
        assertEquals("30.29", search.getStringExtra("latitude"));

        // a row opens the store's detail
        rowOf(all(list, R.id.tv_collection).get(1)).performClick();
        Intent detail = next(city, BookCityDetailActivity.class);
        assertEquals("1", detail.getStringExtra("bid"));
        assertEquals("西湖书房", detail.getStringExtra("title"));
    }

    @Test
    public void backTwiceLeaves() {
        BookCityActivity city = openWithFix(30.29, 120.11, "西湖区");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows a toast; the activity must not be finishing.
        assertTrue(city.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        TestServer.idleUntil("the toast", () -> "再按一次退出".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(city.isFinishing());
        // The second press comes well within the two-second window the description names, so it
        // must call System.exit(0).
        TestServer.assertExits("a second back within 2 s", () -> city.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(city.isFinishing());
    }

    @Test
    public void aFailedFixShowsTheLocationErrorWhoseDialogOpensTheChooser() {
        // A null location makes the injected fix fail, which leaves Constant.Latitude empty.
        LocationClient.setLocation(null);
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        TestServer.idleUntil("the location error", () -> city.findViewById(R.id.locationerror).getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("定位获取失败", ((TextView) dialog.findViewById(R.id.standard_dialog_sucnotice_tv)).getText().toString());
        assertEquals("", Constant.Latitude);

        // search without coordinates shows the dialog again instead of searching
        city.findViewById(R.id.iv_sousuo).performClick();
        // With no coordinates, search must start no activity and show the dialog again.
        assertEquals(null, shadowOf(city).getNextStartedActivity());
        Dialog again = ShadowDialog.getLatestDialog();
        TextView manual = again.findViewById(R.id.standard_dialog_iknowclick_tv);
        assertEquals("手动定位", manual.getText().toString());
        manual.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(city).getNextStartedActivityForResult();
        assertEquals(ChooseAddressActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser is started for a result with request code 3001.
        assertEquals(3001, chooser.requestCode);

        // pulling to refresh without coordinates locates again
        LocationClient.setLocation(fix(30.29, 120.11, "西湖区"));
        XRecyclerView list = city.findViewById(R.id.recycleview_bookcity);
        list.refresh();
        TestServer.idleUntil("the store list", () -> all(list, R.id.tv_collection).size() == 3);
        assertEquals(View.GONE, city.findViewById(R.id.locationerror).getVisibility());
        assertEquals("30.29", Constant.Latitude);
    }

    @Test
    public void aDenialIsRememberedFor48Hours() {
        // Denied with the rationale flag set, so the activity is on its denial path rather than
        // the never-ask-again one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        LocationClient.setLocation(fix(30.29, 120.11, "西湖区"));
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        // Calls the result handler directly with request code 1 and -1, which is
        // PackageManager.PERMISSION_DENIED.
        city.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1});
        TestServer.idleUntil("the location error", () -> city.findViewById(R.id.locationerror).getVisibility() == View.VISIBLE);
        // A positive value shows the denial time was saved; the next activity compares against it.
        assertTrue(SpUtil.getLong("requestLocationTime") > 0);

        // granted now, but asked less than 48 h ago: no fix is taken
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A new activity in the same test, with permission granted now, must still show the error
        // and take no fix, because the saved denial is recent.
        BookCityActivity later = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        TestServer.idleUntil("the location error", () -> later.findViewById(R.id.locationerror).getVisibility() == View.VISIBLE);
        assertEquals("", Constant.Latitude);
    }

    @Test
    public void loggedInTheAvatarAndShelfOpenTheirScreensAndCollectingFlipsTheRow() {
        // Registers the phone, then stores a full app login, so the header shows the avatar
        // instead of 登录.
        TestServer.register("13912000001");
        String token = TestServer.login("13912000001", "123456");
        BookCityActivity city = openWithFix(30.259, 120.148, "西湖区");
        View list = city.findViewById(R.id.recycleview_bookcity);
        assertEquals(View.GONE, city.findViewById(R.id.tv_home_login).getVisibility());
        city.findViewById(R.id.img_home_header).performClick();
        next(city, PersonCenterActivity.class);
        city.findViewById(R.id.tv_home_bookshelf).performClick();
        next(city, BookShelfActivity.class);

        // The row starts uncollected for this new user.
        assertEquals("收藏", texts(list, R.id.tv_collection).get(0));
        all(list, R.id.tv_collection).get(0).performClick();
        TestServer.idleUntil("the collected row", () -> texts(list, R.id.tv_collection).get(0).equals("已收藏"));
        // Checked on the server too, not only in the row's label.
        assertEquals("1", isCollect(token));
        all(list, R.id.tv_collection).get(0).performClick();
        TestServer.idleUntil("the row uncollected", () -> texts(list, R.id.tv_collection).get(0).equals("收藏"));
        assertEquals("0", isCollect(token));
    }

    /**
     * Asks the server for page 1 with the same coordinates as the fix used in the collecting test,
     * so the first item is meant to be the store in the tapped first row. Returns its is_collect
     * as a string such as "1" or "0".
     */
    private static String isCollect(String token) {
        return TestServer.post("/index/index", "type", "0", "token", token, "latitude", "30.259", "longitude", "120.148",
                "page", "1", "limit", "6").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("is_collect").getAsString();
    }
}

/*
 * Checks BookCityDetailActivity against the shared test server. open starts the page for a store
 * id with fixed coordinates and waits until the title is filled. From there the tests cover the
 * header facts, collecting, and the banner, map, recommendation, search, call and share entries.
 * They also cover the category shelf with load-more and reserving, a reservation reply that
 * arrives after a category switch, and a store id the server rejects. Reservation and collecting
 * tests register and log in a fresh phone number each, so their server-side state does not collide
 * between tests.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BigImageActivity;
import com.lannovia.sharereader.UI.other.MapActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.Arrays;

import static com.lannovia.sharereader.Screens.all;
import static com.lannovia.sharereader.Screens.next;
import static com.lannovia.sharereader.Screens.rowOf;
import static com.lannovia.sharereader.Screens.shows;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's detail page, its shelf by category, and reserving an out-of-stock book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BookCityDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedOut() {
        MyApplication.token = "";
        CurrentUserManager.clearCurrentUser();
        // MapActivity is expected to receive this value as its "city" extra.
        Constant.AREANAME = "西湖区";
    }

    /**
     * The title extra is empty, so the wait on tv_title ends only when the server's store name has
     * been bound.
     */
    static BookCityDetailActivity open(String bid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityDetailActivity.class)
                .putExtra("bid", bid).putExtra("title", "").putExtra("latitude", "30.259").putExtra("longitude", "120.148");
        BookCityDetailActivity detail = Robolectric.buildActivity(BookCityDetailActivity.class, intent).setup().get();
        TestServer.idleUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        return detail;
    }

    /**
     * Reads a TextView's text on the given activity as a plain string.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailShowsTheStoreAndItsEntriesLeadOn() {
        TestServer.register("13912000101");
        TestServer.login("13912000101", "123456");
        BookCityDetailActivity detail = open("1");

        assertEquals("西湖书房", text(detail, R.id.tv_title));
        assertEquals("书籍3 会员38", text(detail, R.id.tv_desc));
        assertEquals("距离您0.0km", text(detail, R.id.tv_distance));
        assertEquals("西湖书房位于西湖畔，藏书以文学与历史为主，环境安静，适合阅读。\n\n营业时间：9:00-21:00",
                text(detail, R.id.tv_h5).trim());

        // collect: count +1, then back
        int count = Integer.parseInt(text(detail, R.id.tv_collection_num));
        detail.findViewById(R.id.tv_collection_num).performClick();
        TestServer.idleUntil("the count +1", () -> text(detail, R.id.tv_collection_num).equals(String.valueOf(count + 1)));
        detail.findViewById(R.id.tv_collection_num).performClick();
        TestServer.idleUntil("the count back", () -> text(detail, R.id.tv_collection_num).equals(String.valueOf(count)));

        // banner image -> full size
        ViewPager pages = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner_detail)).getChildAt(0);
        // Clicks the banner's first page at once, because open has already waited for the detail,
        // which includes the banner images.
        pages.getChildAt(0).performClick();
        Intent big = next(detail, BigImageActivity.class);
        assertTrue(big.getStringExtra("imageurl").startsWith(TestServer.start()));

        // 距离 -> map at the store, 推荐 -> recommended, search icon -> search in the store
        detail.findViewById(R.id.ll_distance).performClick();
        Intent map = next(detail, MapActivity.class);
        assertEquals(Arrays.asList("30.259", "120.148", "西湖区"),
                Arrays.asList(map.getStringExtra("latitude"), map.getStringExtra("longitude"), map.getStringExtra("city")));
        detail.findViewById(R.id.rl_tuijian).performClick();
        Intent recommended = next(detail, RecommendedActivity.class);
        assertEquals("1", recommended.getStringExtra("bid"));
        detail.findViewById(R.id.title_right_img).performClick();
        Intent search = next(detail, SearchBookActivity.class);
        assertEquals("1", search.getStringExtra("bid"));

        // 电话 asks before calling
        detail.findViewById(R.id.ll_call).performClick();
        assertEquals("机构电话：0571-87001001",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_phone_tv)).getText().toString());
        // Granted before the dialog is confirmed, so confirming starts ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.email_dialog_sure_tv).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_CALL, "tel:0571-87001001"), Arrays.asList(dial.getAction(), dial.getDataString()));

        // share (phone bound) -> the share board; WeChat is not installed here
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The call dialog is kept so the wait below can detect that a newer dialog, the share
        // board, has appeared.
        Dialog call = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.title_right_img2).performClick();
        TestServer.idleUntil("the share board", () -> ShadowDialog.getLatestDialog() != call);
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(board, "分享"));
        assertTrue(shows(board, "微信"));
    }

    @Test
    public void withoutTelOrBoundPhoneTheStoreSaysSoAndSharingAsksForLogin() {
        // This test never logs in, and store "3" is used because it has no phone number.
        BookCityDetailActivity detail = open("3");
        detail.findViewById(R.id.ll_call).performClick();
        TestServer.idleUntil("the toast", () -> "暂无机构电话".equals(ShadowToast.getTextOfLatestToast()));

        // With no bound phone, sharing must go to the login screen. That intent is read from the
        // application, not from the activity.
        SpUtil.putString("is_bank_phone", "0");
        detail.findViewById(R.id.title_right_img2).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShelfFiltersByCategoryAndReservesAnOutOfStockBook() {
        TestServer.register("13912000102");
        TestServer.login("13912000102", "123456");
        BookCityDetailActivity detail = open("1");
        View root = detail.getWindow().getDecorView();
        // The wait needs both lists, because books and categories arrive in separate replies.
        TestServer.idleUntil("the shelf", () -> all(root, R.id.tv_book_name).size() == 3 && all(root, R.id.tv_catname).size() == 3);
        assertEquals(Arrays.asList("全部", "文学", "历史"), texts(root, R.id.tv_catname));
        // Only one of the three books is out of stock, so only one row offers 我要预订.
        assertEquals(Arrays.asList("我要预订"), texts(root, R.id.tv_book_booking));

        // load-more past the end leaves the three books
        XRecyclerView books = (XRecyclerView) rowOf(all(root, R.id.tv_book_name).get(0)).getParent();
        books.onScrolled(0, 1);
        TestServer.idleUntil("the end of the shelf", () -> shows(books, "没有更多了"));
        assertEquals(3, all(root, R.id.tv_book_name).size());

        // 我要预订 -> 预订成功, the row says 已预订
        all(root, R.id.tv_book_booking).get(0).performClick();
        // After the reply, the only booking label left must read 已预订, and a success toast must be
        // shown.
        TestServer.idleUntil("the reservation", () -> texts(root, R.id.tv_book_booking).equals(Arrays.asList("已预订")));
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());

        // a row opens the book
        rowOf(all(root, R.id.tv_book_name).get(0)).performClick();
        Intent book = next(detail, BookDetailActivity.class);
        assertEquals("1", book.getStringExtra("bid"));

        // a category shows its books only
        rowOf(all(root, R.id.tv_catname).get(2)).performClick();
        TestServer.idleUntil("the 历史 shelf", () -> texts(root, R.id.tv_book_name).equals(Arrays.asList("史记")));
    }

    @Test
    public void aReplyAfterACategorySwitchMarksItsOwnBookAndTheNewCategoryLoadsMore() {
        TestServer.register("13912000103");
        TestServer.login("13912000103", "123456");
        View root = open("1").getWindow().getDecorView();
        TestServer.idleUntil("the shelf", () -> all(root, R.id.tv_book_name).size() == 3 && all(root, R.id.tv_catname).size() == 3);
        XRecyclerView books = (XRecyclerView) rowOf(all(root, R.id.tv_book_name).get(0)).getParent();
        books.onScrolled(0, 1);
        TestServer.idleUntil("the end of the shelf", () -> shows(books, "没有更多了"));

        // 我要预订 on the third book, then 文学 before the reply: the reply lands on an emptied list
        TestScheduler io = Screens.holdRequests();
        try {
            all(root, R.id.tv_book_booking).get(0).performClick();
            rowOf(all(root, R.id.tv_catname).get(1)).performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // Lets the held reservation and 文学 requests run now, in the order they were queued.
        io.triggerActions();
        TestServer.idleUntil("文学", () -> texts(root, R.id.tv_book_name).equals(Arrays.asList("红楼梦", "唐诗三百首")));
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
        // The reservation made before the switch is expected to show 已预订 on the one booking label
        // in the 文学 list.
        assertEquals(Arrays.asList("已预订"), texts(root, R.id.tv_book_booking));
        // The previous category reached the end of its list; switching must clear that state so 文学
        // can still load more.
        assertFalse("文学 may load more", shows(books, "没有更多了"));
    }

    @Test
    public void aStoreThatFailsToLoadClosesTheLoadingDialogAndCallAndShareWaitForIt() {
        // Store id "99" is one the server answers with 书城不存在.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCityDetailActivity.class)
                .putExtra("bid", "99").putExtra("title", "").putExtra("latitude", "30.259").putExtra("longitude", "120.148");
        BookCityDetailActivity detail = Robolectric.buildActivity(BookCityDetailActivity.class, intent).setup().get();
        TestServer.idleUntil("the failure", () -> "书城不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The most recent dialog is the loading dialog, and it must be closed after the failure.
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // A bound phone is set, so sharing would not go to the login screen. Neither click may
        // open a dialog while the store has not loaded.
        SpUtil.putString("is_bank_phone", "1");
        detail.findViewById(R.id.ll_call).performClick();
        detail.findViewById(R.id.title_right_img2).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

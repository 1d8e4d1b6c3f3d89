/*
 * Drives the bookshelf and book-detail screens under Robolectric against the local TestServer.
 * Each test first sets up server-side state with TestServer.post calls. It then builds the screens
 * and waits with TestServer.idleUntil for the asynchronous replies to land. Finally it compares
 * the visible text and the started intents with rows read back from the server. The helpers chain:
 * tab moves the pager and waits for that shelf type to show a title, tapRow clicks the row and
 * captures its intent, and detail builds the detail screen from that intent through both of its
 * pager rebuilds. Tests that change a shelf each use their own freshly created member, so one
 * test's reservations never show on another's shelf.
 */
package com.lannovia.sharereader.UI.bookshelf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentBookChapter;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentBookShelf;
import com.lannovia.sharereader.UI.bookshelf.fragment.FragmentContent;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BuyBookActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.person.PersonCenterActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.utils.SpUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.sharereader.ShelfTestSupport.data;
import static com.lannovia.sharereader.Screens.dialogText;
import static com.lannovia.sharereader.Screens.emptyImage;
import static com.lannovia.sharereader.Screens.rows;
import static com.lannovia.sharereader.ShelfTestSupport.memberWithDeposit;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf, one shelf book with its order number (订单编号), and chapter check-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BookShelfJobsTest {

    /**
     * Runs once for the class. Every helper below posts to this server or waits on it, so it must
     * be up before any activity is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Returns the first fragment of the given class that has a view and whose "type" argument
     * equals shelfType, or null when there is none; callers poll on that null. A null shelfType
     * skips the argument check. When shelfType is given, a fragment of that class must carry
     * arguments.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, String shelfType) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The getView() check skips fragments whose view has not been created yet or has been
            // torn down, so a pager page without a view is never returned.
            if (type.isInstance(f) && f.getView() != null
                    && (shelfType == null || shelfType.equals(f.getArguments().getString("type")))) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The shelf tab of that type once it shows a row containing title. */
    private static View tab(BookShelfActivity a, int type, String title) {
        ((ViewPager) a.findViewById(R.id.activity_bookshelf_viewpager)).setCurrentItem(type);
        // The type is used both as the pager position and, as a string, as the fragment's "type"
        // argument: type 2 selects page 2 and looks for argument "2". The wait also needs the
        // title because the list fills asynchronously after the fragment appears.
        TestServer.idleUntil("tab " + type, () -> fragment(a, FragmentBookShelf.class, "" + type) != null
                && texts(fragment(a, FragmentBookShelf.class, "" + type).getView()).contains(title));
        return fragment(a, FragmentBookShelf.class, "" + type).getView();
    }

    /** Taps the row showing title and returns the intent it started. */
    private static Intent tapRow(BookShelfActivity a, View tab, String title) {
        // Only rows that are currently laid out are scanned, so the title must be on screen; the
        // class's tall screen qualifier leaves room for many rows.
        RecyclerView list = tab.findViewById(R.id.only_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                // getNextStartedActivity consumes the intent, so the next call sees only
                // activities started after this one.
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    /**
     * Reads page 1 of the "all" shelf, type 0, with up to 50 rows. It returns the row whose "book"
     * field matches, which the tests use as expected values. A book beyond those 50 rows is
     * reported as missing.
     */
    private static JsonObject shelfRow(String token, String book) {
        for (JsonElement e : data(TestServer.post("/bookrack/index", "token", token, "type", "0", "page", "1", "limit", "50"))
                .getAsJsonArray("list")) {
            if (book.equals(e.getAsJsonObject().get("book").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no shelf row for book " + book);
    }

    private static BookShelfDetailActivity detail(Intent intent) {
        ActivityController<BookShelfDetailActivity> c = Robolectric.buildActivity(BookShelfDetailActivity.class, intent).create();
        // Only create has run here. The rest of the lifecycle is driven below, after the first
        // pager adapter exists.
        BookShelfDetailActivity d = c.get();
        // The detail asked in onCreate and the one asked again in onResume each rebuild the pager: let the first
        // land before resuming, then wait for the pager the second one builds.
        ViewPager pager = d.findViewById(R.id.activity_bookshelfdetail_viewpager);
        TestServer.idleUntil("the first detail", () -> pager.getAdapter() != null);
        PagerAdapter first = pager.getAdapter();
        c.start().postCreate(null).resume().visible();
        // Comparing the adapter by identity with the first one detects the second rebuild. The
        // "书籍信息" heading shows that the chapter tab's content has loaded, not just its fragment.
        TestServer.idleUntil("the chapter tab", () -> pager.getAdapter() != first
                && fragment(d, FragmentBookChapter.class, null) != null
                && texts(fragment(d, FragmentBookChapter.class, null).getView()).contains("书籍信息"));
        return d;
    }

    /**
     * Some screens are started from the application context rather than the activity, for example
     * the login screen reached with an empty token. Those intents appear on the application's
     * shadow, so they must be read here.
     */
    private static Intent nextFromApp() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Uses an already seeded account with books in every state, so each of the four tabs has rows
     * to filter.
     */
    @Test
    public void theShelfLinksItsHeaderAndFiltersEachTab() {
        String token = TestServer.login("13800000001", "123456");
        BookShelfActivity a = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        // While logged in, the shelf hides the login link and shows the header image that leads to
        // the person center.
        assertEquals(View.GONE, a.findViewById(R.id.tv_home_login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_home_header).getVisibility());
        a.findViewById(R.id.img_home_header).performClick();
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.activity_bookshelf_bookcity_tv).performClick();
        assertEquals(BookCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.activity_bookshelf_rule_tv).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicContentActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("3", rules.getStringExtra("type"));
        // texts ends every piece of text with "|", so the tab positions 0 to 3 used by tab() map
        // in this order to all, borrowed, overdue and returned.
        assertEquals("全部|已借阅|已逾期|已归还|", texts(a.findViewById(R.id.activity_bookshelf_tablayout)));

        assertTrue(texts(tab(a, 3, "昆虫记")).contains("归还时间 "));
        String overdue = texts(tab(a, 2, "水浒传"));
        // The overdue tab must show the overdue days and must not list the book that is only on
        // the returned tab.
        assertTrue(overdue, overdue.contains("逾期时间 10天") && !overdue.contains("昆虫记"));

        // The server row is fetched before the tap so every intent extra can be checked against
        // it.
        JsonObject row = shelfRow(token, "8");
        Intent open = tapRow(a, tab(a, 0, "水浒传"), "水浒传");
        assertEquals(BookShelfDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(row.get("id").getAsString(), open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("type"));
        assertEquals(row.get("odd").getAsString(), open.getStringExtra("odd"));
        // The names cross over: start_time travels as "borrowTime" and create_time as "startTime".
        assertEquals(row.get("start_time").getAsString(), open.getStringExtra("borrowTime"));
        assertEquals(row.get("create_time").getAsString(), open.getStringExtra("startTime"));
        assertEquals("3", open.getStringExtra("bookCityID"));
        assertEquals("8", open.getStringExtra("bookID"));
        // A book that has not been returned carries an empty backTime rather than none.
        assertEquals("", open.getStringExtra("backTime"));
    }

    @Test
    public void rowsAreDrawnByExamineAndABoughtBookShowsItsOrderNumber() {
        // Built before the member below logs in, so the shelf shows the login link instead of the
        // header.
        BookShelfActivity out = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        assertEquals(View.GONE, out.findViewById(R.id.img_home_header).getVisibility());
        out.findViewById(R.id.tv_home_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        String token = memberWithDeposit("13974000011");
        // The variables below name the outcomes: this post reserves book 3, the next borrows book
        // 4, and the borrow plus pay pair makes book 1 bought.
        TestServer.post("/index/think", "type", "1", "bid", "1", "book", "3", "token", token);
        TestServer.post("/index/borrow", "bid", "2", "book", "4", "token", token);
        TestServer.post("/index/borrow", "bid", "1", "book", "1", "token", token);
        TestServer.post("/bookrack/pay", "bid", "1", "book", "1", "token", token);
        // Read after all the posts, so the create_time and pay_time they carry are the ones the
        // rows must display.
        JsonObject reserved = shelfRow(token, "3"), bought = shelfRow(token, "1");

        BookShelfActivity a = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        String all = texts(tab(a, 0, "红楼梦"));
        // A reserved row shows its reservation time followed by the reserved state twice, in the
        // status text and on the button.
        assertTrue(all, all.contains("唐诗三百首|") && all.contains(
                "|预约时间 " + reserved.get("create_time").getAsString() + "|已预约|已预约|"));
        // A fresh borrow shows 30 days remaining and 0% read.
        assertTrue(all, all.contains("西游记|") && all.contains("剩余时间 30天|已读0%|"));
        assertTrue(all, all.contains("购买时间 " + bought.get("pay_time").getAsString() + "|"));
        ((ViewPager) a.findViewById(R.id.activity_bookshelf_viewpager)).setCurrentItem(3);
        // This member has returned nothing, so tab 3 swaps its list for the empty image. The poll
        // waits for iv_empty because that swap happens only after the reply arrives.
        TestServer.idleUntil("the empty view", () -> fragment(a, FragmentBookShelf.class, "3") != null
                && fragment(a, FragmentBookShelf.class, "3").getView().findViewById(R.id.iv_empty) != null);
        View returned = fragment(a, FragmentBookShelf.class, "3").getView();
        // The empty state replaces the list entirely rather than showing an empty list.
        assertNull(returned.findViewById(R.id.only_recyclerview));
        assertEquals(R.drawable.shujiakong,
                shadowOf(((ImageView) returned.findViewById(R.id.iv_empty)).getDrawable()).getCreatedFromResId());

        BookShelfDetailActivity d = detail(tapRow(a, tab(a, 0, "红楼梦"), "红楼梦"));
        String chapterTab = texts(fragment(d, FragmentBookChapter.class, null).getView());
        assertTrue(chapterTab, chapterTab.contains("书籍信息（已购买）|订单编号 " + bought.get("oid").getAsString() + "|"));
        assertTrue(chapterTab, chapterTab.contains("购买时间 " + bought.get("pay_time").getAsString() + "|支付方式 余额购买|"));
        // A bought book hides the buy button that a reserved book shows.
        assertEquals(View.GONE, d.findViewById(R.id.activity_bookshelfdetail_buy_tv).getVisibility());
    }

    @Test
    public void aReservedBookIsCollectedOfferedForSaleAndCancelled() {
        String token = memberWithDeposit("13974000012");
        TestServer.post("/index/think", "type", "1", "bid", "1", "book", "3", "token", token);
        // The book's server info supplies the expected cover, author and price for the buy
        // screen's extras.
        JsonObject info = data(TestServer.post("/index/book", "bid", "1", "book", "3", "token", token)).getAsJsonObject("info");
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        BookShelfDetailActivity d = detail(tapRow(shelf, tab(shelf, 0, "唐诗三百首"), "唐诗三百首"));

        assertEquals("唐诗三百首|", texts(d.findViewById(R.id.activity_bookshelfdetail_title_tv)));
        assertEquals("打卡（4）|简介|", texts(d.findViewById(R.id.activity_bookshelfdetail_tablayout)));
        TestServer.idleUntil("the introduction", () -> fragment(d, FragmentContent.class, null) != null
                && texts(fragment(d, FragmentContent.class, null).getView()).contains("选录唐代七十七位诗人的诗作三百余首"));
        assertTrue(texts(fragment(d, FragmentBookChapter.class, null).getView()).contains("书籍信息（已预约）|"));
        TextView count = d.findViewById(R.id.activity_bookshelfdetail_collectionnum_tv);
        // The count is read first so the test checks a change of exactly one, whatever the
        // starting number.
        int before = Integer.parseInt(count.getText().toString());
        count.performClick();
        TestServer.idleUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // The top icon and the count toggle the same collection: collecting with one and
        // uncollecting with the other returns the count to its start.
        d.findViewById(R.id.activity_bookshelfdetail_topcollection_img).performClick();
        TestServer.idleUntil("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before), count.getText().toString());

        d.findViewById(R.id.activity_bookshelfdetail_buy_tv).performClick();
        TestServer.idleUntil("the buy screen", () -> shadowOf(d).peekNextStartedActivity() != null);
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(BuyBookActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("bookId"));
        assertEquals("1", buy.getStringExtra("bookCityId"));
        assertEquals(info.get("thumb").getAsString(), buy.getStringExtra("headerImg"));
        assertEquals("唐诗三百首", buy.getStringExtra("title"));
        assertEquals(info.get("author").getAsString(), buy.getStringExtra("author"));
        // The price travels under the extra key "prize".
        assertEquals(info.get("price").getAsString(), buy.getStringExtra("prize"));
        // With an empty token, the buy button goes to login instead. That screen starts from the
        // application context, hence nextFromApp.
        MyApplication.token = "";
        d.findViewById(R.id.activity_bookshelfdetail_buy_tv).performClick();
        TestServer.idleUntil("the login screen", () -> {
            Intent next = nextFromApp();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The token is restored before the cancellation, which still needs a logged-in request.
        MyApplication.token = token;

        assertEquals(View.VISIBLE, d.findViewById(R.id.activity_bookshelf_cancle_btn).getVisibility());
        d.findViewById(R.id.activity_bookshelf_cancle_btn).performClick();
        assertTrue(dialogText().contains("您确定要取消预约该书籍？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_sure_tv).performClick();
        TestServer.idleUntil("the cancellation", () -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful cancellation closes the detail. The reservation was this member's only row,
        // so the server shelf is empty afterwards.
        assertTrue(d.isFinishing());
        assertEquals(0, data(TestServer.post("/bookrack/index", "token", token, "type", "0")).getAsJsonArray("list").size());
    }

    @Test
    public void checkingInAChapterMovesItToReadAndOffersToShareTheDegree() {
        String token = memberWithDeposit("13974000013");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.post("/index/borrow", "bid", "3", "book", "7", "token", token);
        JsonObject row = shelfRow(token, "7");
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        BookShelfDetailActivity d = detail(tapRow(shelf, tab(shelf, 1, "三国演义"), "三国演义"));
        View chapters = fragment(d, FragmentBookChapter.class, null).getView();
        // Chapter rows arrive after the chapter tab itself, so the test waits for the last
        // chapter's row.
        TestServer.idleUntil("the chapters", () -> texts(chapters).contains("打卡|第3章 议温明董卓叱丁原|"));
        assertTrue(texts(chapters), texts(chapters).startsWith("书籍信息（已借阅）|借阅编号 " + row.get("odd").getAsString()
                + "|借阅时间 " + row.get("start_time").getAsString() + "|书店名称 城西阅读驿站|"));

        RecyclerView unread = chapters.findViewById(R.id.fragment_bookchapter_noread_recyclerview);
        unread.getChildAt(0).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        // The read percentage here rises by a third per chapter: 33% after the first check-in and
        // 66% after the second one below.
        TestServer.idleUntil("the check-in dialog", () -> dialogText().contains(
                "恭喜你！已阅读了33%|《三国演义》|分享给好友或朋友圈可赚取积分|立即分享|"));
        chapters.findViewById(R.id.fragment_bookchapter_isread_layout).performClick();
        TestServer.idleUntil("the read list", () -> texts(chapters.findViewById(R.id.fragment_bookchapter_isread_recyclerview))
                .contains("完成|第1章 宴桃园豪杰三结义|"));
        // A checked-in chapter leaves the unread list as well as joining the read list.
        assertFalse(texts(unread).contains("宴桃园豪杰三结义"));
        // With a phone on record, the dialog's button opens the share board.
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("the share board", () -> dialogText().contains("分享|微信|"));

        chapters.findViewById(R.id.fragment_bookchapter_lookall_tv).performClick();
        Intent all = shadowOf(d).getNextStartedActivity();
        assertEquals("三国演义", all.getStringExtra("title"));
        assertEquals("7", all.getStringExtra("bookId"));
        assertEquals("3", all.getStringExtra("bookCityId"));
        AllChapterActivity list = Robolectric.buildActivity(AllChapterActivity.class, all).setup().get();
        RecyclerView allUnread = list.findViewById(R.id.activity_bookchapter_noread_recyclerview);
        // The full list starts at chapter 2 because chapter 1 was already checked in on the detail
        // screen.
        TestServer.idleUntil("all chapters", () -> texts(allUnread).contains("打卡|第2章 张翼德怒鞭督邮|"));
        assertFalse(texts(allUnread).contains("宴桃园豪杰三结义"));
        allUnread.getChildAt(0).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        TestServer.idleUntil("the second check-in", () -> dialogText().contains("恭喜你！已阅读了66%|《三国演义》|"));
        // With is_bank_phone set to "0", the same dialog button sends the user to login instead of
        // sharing, and that login is started from the application context.
        SpUtil.putString("is_bank_phone", "0");
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextFromApp().getComponent().getClassName());

        // Back on the book, the chapter checked in on the full list is read there too.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        // Resuming rebuilds the pager, so the poll waits for a chapter view different from the old
        // one before reading it.
        TestServer.idleUntil("the chapters again", () -> fragment(d, FragmentBookChapter.class, null).getView() != chapters
                && texts(fragment(d, FragmentBookChapter.class, null).getView()).contains("第3章 议温明董卓叱丁原"));
        View again = fragment(d, FragmentBookChapter.class, null).getView();
        assertFalse(texts(again), texts(again).contains("张翼德怒鞭督邮"));
        again.findViewById(R.id.fragment_bookchapter_isread_layout).performClick();
        TestServer.idleUntil("the read list again", () -> texts(again).contains("完成|第2章 张翼德怒鞭督邮|"));
    }

    @Test
    public void aShelfPageIsAskedOnceAndARecycledRowTakesOnlyItsOwnLook() {
        // A freshly registered account starts with an empty shelf, which the first wait checks
        // through the empty image.
        String token = TestServer.register("13974000014");
        TestServer.login("13974000014", "123456");
        ActivityController<BookShelfActivity> c = Robolectric.buildActivity(BookShelfActivity.class).setup();
        TestServer.idleUntil("the empty shelf", () -> fragment(c.get(), FragmentBookShelf.class, "0") != null
                && emptyImage(fragment(c.get(), FragmentBookShelf.class, "0").getView()) == R.drawable.shujiakong);
        for (String book : new String[]{"1/1", "1/2", "1/3", "2/4", "2/5", "2/6", "3/7"}) {
            // Each entry is "bid/book", split on "/": seven reservations spread over three stores.
            TestServer.post("/index/think", "type", "1", "bid", book.split("/")[0], "book", book.split("/")[1], "token", token);
        }
        // Back on the shelf after reserving elsewhere, the books replace the empty view.
        c.pause().stop().restart().start().resume();
        XRecyclerView list = tab(c.get(), 0, "三国演义").findViewById(R.id.only_recyclerview);
        // Back from a book, or on showing the tab again, the list starts again at its first page, and loads on.
        for (Runnable again : new Runnable[]{() -> c.pause().stop().restart().start().resume(), () -> {
            ((ViewPager) c.get().findViewById(R.id.activity_bookshelf_viewpager)).setCurrentItem(1);
            ((ViewPager) c.get().findViewById(R.id.activity_bookshelf_viewpager)).setCurrentItem(0);
        }}) {
            // Calling onScrolled directly triggers the list's load-more. Here a first page shows 6
            // of the 7 books, one load-more brings the count to 7, and the next one shows the
            // no-more footer.
            list.onScrolled(0, 1);
            TestServer.idleUntil("page 2", () -> rows(list).size() == 7);
            list.onScrolled(0, 1);
            TestServer.idleUntil("the end", () -> texts(list).contains("没有更多了"));
            again.run();
            // The wait ends when the count leaves 7, and the assert then requires exactly 6. A
            // reload that appended to the old rows, or asked for a page twice, would give a
            // different count.
            TestServer.idleUntil("page 1 again", () -> rows(list).size() != 7);
            assertEquals(6, rows(list).size());
        }
        // A failed page keeps the rows and is asked again by the next load-more.
        SpUtil.putString("token", "expired");
        list.onScrolled(0, 1);
        TestServer.idleUntil("the failure", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list.isAttachedToWindow());
        SpUtil.putString("token", token);
        list.onScrolled(0, 1);
        // The retry fetches page 2 again and adds 红楼梦 as the seventh row, so the failed page was
        // not skipped.
        TestServer.idleUntil("page 2", () -> rows(list).size() == 7);
        assertTrue(texts(rows(list).get(6)).contains("红楼梦"));

        // A returned book's grey title and button, and a reservation's icon, stay with their own rows.
        token = TestServer.login("13800000003", "123456");
        // The seeded account's shelf includes a returned book, so returned and active rows share
        // recycled views.
        XRecyclerView returned = tab(Robolectric.buildActivity(BookShelfActivity.class).setup().get(), 0, "西游记")
                .findViewById(R.id.only_recyclerview);
        for (String type : new String[]{"1", "2"}) {
            TestServer.post("/index/think", "type", type, "bid", "1", "book", "3", "token", token);
            returned.refresh();
            // Posting type "1" adds the book as a third row; posting type "2" takes it away again,
            // leaving 2 rows.
            TestServer.idleUntil("the shelf again", () -> rows(returned).size() == ("1".equals(type) ? 3 : 2));
            for (View row : rows(returned)) {
                boolean back = texts(row).contains("归还时间");
                // Each row's look must follow its own state. A returned row has a grey title, the
                // huiqian button background and no leading icon; every other row has a dark title
                // and the icon, even in a view recycled from a returned row.
                assertEquals(back ? 0xFF8E8E8E : 0xFF333333,
                        ((TextView) row.findViewById(R.id.adapter_fragment_bookshelf_title_tv)).getCurrentTextColor());
                assertEquals(back, shadowOf(row.findViewById(R.id.adapter_fragment_bookshelf_type_btn).getBackground())
                        .getCreatedFromResId() == R.drawable.huiqian);
                assertEquals(!back, ((TextView) row.findViewById(R.id.adapter_fragment_bookshelf_lefttime_tv)).getCompoundDrawables()[0] != null);
            }
        }
    }

    @Test
    public void twoCheckInsInFlightMoveTheirOwnChaptersAndTheBookIsRecreated() {
        String token = memberWithDeposit("13974000015");
        TestServer.post("/index/borrow", "bid", "2", "book", "5", "token", token);
        // The detail is opened from a bare intent with only type, store and book, so it must load
        // everything else itself.
        BookShelfDetailActivity d = detail(new Intent().putExtra("type", "1").putExtra("bookCityID", "2").putExtra("bookID", "5"));
        View chapters = fragment(d, FragmentBookChapter.class, null).getView();
        RecyclerView unread = chapters.findViewById(R.id.fragment_bookchapter_noread_recyclerview);
        TestServer.idleUntil("the chapters", () -> rows(unread).size() == 4);
        rows(unread).get(0).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        // Both taps happen before either reply returns. The remaining chapters 3 and 4 show that
        // each reply removed its own chapter, not whatever row sat at a position.
        rows(unread).get(1).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        TestServer.idleUntil("both check-ins", () -> rows(unread).size() == 2);
        assertEquals("打卡|第3章 螳螂|打卡|第4章 蟋蟀|", texts(unread));

        chapters.findViewById(R.id.fragment_bookchapter_lookall_tv).performClick();
        AllChapterActivity all = Robolectric.buildActivity(AllChapterActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        RecyclerView allUnread = all.findViewById(R.id.activity_bookchapter_noread_recyclerview);
        TestServer.idleUntil("all chapters", () -> rows(allUnread).size() == 2);
        rows(allUnread).get(0).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        rows(allUnread).get(1).findViewById(R.id.adapter_bookchapter_sign_btn).performClick();
        TestServer.idleUntil("both check-ins", () -> rows(allUnread).isEmpty());
        // After two more in-flight check-ins on the full list, all 4 chapters are in the read
        // list.
        assertEquals(4, rows(all.findViewById(R.id.activity_bookchapter_isread_recyclerview)).size());

        // Recreated from its saved state (after a rotation or a process restore), the book shows its chapters again.
        Bundle saved = new Bundle();
        // Saves the state the system would keep. setup(saved) then recreates the screen from it,
        // with the same intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(d, saved);
        BookShelfDetailActivity again = Robolectric.buildActivity(BookShelfDetailActivity.class, d.getIntent()).setup(saved).get();
        TestServer.idleUntil("the chapters again", () -> texts(again.findViewById(R.id.activity_bookshelfdetail_viewpager))
                .contains("书籍信息（已借阅）"));
    }
}

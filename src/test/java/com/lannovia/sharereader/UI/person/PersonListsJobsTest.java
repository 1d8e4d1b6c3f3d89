/*
 * Exercises the personal centre's list screens against the test server: want-to-read, the two
 * collection tabs, credits and messages. Each test seeds data through server posts, builds the
 * screen, then waits until the recycler shows the expected rows before acting on them. Load-more
 * is driven by calling onScrolled. failOneLoadMore forces one failed page by swapping the shared
 * token, so a test can check that a failed page keeps the rows and a later scroll retries it.
 * Intents are taken with getNextStartedActivity, which removes each one, so every check sees only
 * the next start.
 */
package com.lannovia.sharereader.UI.person;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityDetailActivity;
import com.lannovia.sharereader.UI.bookcity.activity.BookDetailActivity;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.other.PublicContentActivity;
import com.lannovia.sharereader.UI.person.fragment.FragmentMyCollectionBook;
import com.lannovia.sharereader.UI.person.fragment.FragmentMyCollectionStore;
import com.lannovia.sharereader.global.MyApplication;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The want-to-read list, my collections, my credits and messages. */
@RunWith(RobolectricTestRunner.class)
public class PersonListsJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for exactly count rows, then reads the rows again so the returned views are the ones
     * shown at that moment.
     */
    private static List<View> rowsOnceThere(XRecyclerView list, int count) {
        TestServer.idleUntil(count + " rows", () -> Screens.rows(list).size() == count);
        return Screens.rows(list);
    }

    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A load-more that fails (the login has expired meanwhile), then the login is back. */
    private static void failOneLoadMore(XRecyclerView list) {
        // The real token is kept for restoring; with "expired" in its place the server refuses the
        // next page request.
        String token = MyApplication.token;
        MyApplication.token = "expired";
        list.onScrolled(0, 1);
        // Rows still present with the loading footer gone means the failed page ended without
        // clearing the list.
        TestServer.idleUntil("the failed page", () -> !Screens.rows(list).isEmpty() && !Screens.texts(list).contains("正在加载"));
        // Restoring the token lets the next load-more succeed.
        MyApplication.token = token;
    }

    private static void confirmDelete() {
        Screens.dialog().findViewById(R.id.dialog_delete_sure_tv).performClick();
    }

    @Test
    public void wantToReadPagesByFourOpensBorrowsAndDeletes() {
        TestServer.register("13934000001");
        String token = TestServer.login("13934000001", "123456");
        // Five entries over two stores with a first page of four, so the fifth arrives only
        // through load-more.
        for (String[] b : new String[][]{{"1", "1"}, {"1", "2"}, {"1", "3"}, {"2", "4"}, {"2", "5"}}) {
            TestServer.post("/index/think", "type", "1", "bid", b[0], "book", b[1], "token", token);
        }
        WantReadActivity want = Robolectric.buildActivity(WantReadActivity.class).setup().get();
        XRecyclerView list = want.findViewById(R.id.only_recyclerview);
        rowsOnceThere(list, 4);
        failOneLoadMore(list);
        // Zero means no empty-list picture is shown: the failed page left the four rows in place.
        assertEquals(0, Screens.emptyImage(want.getWindow().getDecorView()));
        list.onScrolled(0, 1);
        List<View> rows = rowsOnceThere(list, 5);
        // Newest first: row 0 is the last entry posted, book 5, which the detail intent confirms.
        assertEquals("昆虫记", text(rows.get(0), R.id.adapter_wantread_title_tv));
        // Row 2 is out of stock; it reads "restocking" and its borrow button is disabled.
        assertEquals("补货中", text(rows.get(2), R.id.adapter_wantread_leftnum_tv));
        assertFalse(rows.get(2).findViewById(R.id.adapter_wantread_borrow_btn).isEnabled());

        rows.get(0).performClick();
        Intent detail = started(want);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("bookid"));

        // Borrowing as a non-member first shows the not-a-member dialog. Confirming it creates an
        // order on the server, and only then opens the membership payment screen with that order's
        // oid, hence the wait.
        rows.get(0).findViewById(R.id.adapter_wantread_borrow_btn).performClick();
        Screens.dialogWith("您还不是会员").findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("order", () -> shadowOf(want).peekNextStartedActivity() != null);
        Intent pay = started(want);
        assertEquals(PayVipActivity.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getStringExtra("oid").isEmpty());

        // A confirmed delete reloads the list: the next title moves to the top and the count falls
        // from five to four.
        rows.get(0).findViewById(R.id.adapter_wantread_delete_btn).performClick();
        confirmDelete();
        Screens.toast("删除成功");
        TestServer.idleUntil("refreshed", () -> "西游记".equals(text(Screens.rows(list).get(0), R.id.adapter_wantread_title_tv)));
        assertEquals(4, Screens.rows(list).size());
    }

    @Test
    public void collectedStoresAndBooksOpenTheirDetailAndSwipeDelete() {
        TestServer.register("13935000001");
        String token = TestServer.login("13935000001", "123456");
        TestServer.post("/index/collect", "type", "1", "bid", "1", "token", token);
        TestServer.post("/index/collect", "type", "2", "bid", "1", "book", "2", "token", token);
        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        View storesRoot = null, booksRoot = null;
        // Both tabs use the same list view id, so each fragment is told apart by its type before
        // its list is looked up.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyCollectionStore) {
                storesRoot = f.getView();
            } else if (f instanceof FragmentMyCollectionBook) {
                booksRoot = f.getView();
            }
        }
        XRecyclerView stores = storesRoot.findViewById(R.id.only_recyclerview);
        XRecyclerView books = booksRoot.findViewById(R.id.only_recyclerview);
        View store = rowsOnceThere(stores, 1).get(0);
        View book = rowsOnceThere(books, 1).get(0);
        // The list's parent must be exactly as tall as the tab's root view.
        assertEquals("a tab's list fills its page", storesRoot.getHeight(), ((View) stores.getParent()).getHeight());
        assertEquals("西湖书房", text(store, R.id.tv_address));
        assertEquals("史记", text(book, R.id.adapter_wantread_title_tv));

        // Store and book rows open their detail screens with the collected ids, store 1 and book
        // 2.
        store.findViewById(R.id.adapter_mycollectionstore_layout).performClick();
        Intent storeDetail = started(mine);
        assertEquals(BookCityDetailActivity.class.getName(), storeDetail.getComponent().getClassName());
        assertEquals("1", storeDetail.getStringExtra("bid"));
        book.findViewById(R.id.adapter_mycollectionbook_layout).performClick();
        Intent bookDetail = started(mine);
        assertEquals(BookDetailActivity.class.getName(), bookDetail.getComponent().getClassName());
        assertEquals("2", bookDetail.getStringExtra("bookid"));

        store.findViewById(R.id.tv_delete).performClick();
        confirmDelete();
        // storesRoot and booksRoot are reassigned in the loop, so they are not effectively final;
        // these copies let the lambdas below read them.
        View storesShown = storesRoot, booksShown = booksRoot;
        TestServer.idleUntil("store gone", () -> Screens.emptyImage(storesShown) == R.drawable.shoucang_empty);
        book.findViewById(R.id.tv_delete).performClick();
        confirmDelete();
        TestServer.idleUntil("book gone", () -> Screens.emptyImage(booksShown) == R.drawable.shoucang_empty);
        // Both collection types are fetched from the server afterwards, so the deletes are proved
        // on the server and not only on screen.
        for (String type : new String[]{"1", "2"}) {
            assertEquals(0, TestServer.post("/user/collect", "type", type, "token", token)
                    .getAsJsonObject("data").getAsJsonArray("list").size());
        }
    }

    /** Eight collected books page by seven; the tab shown again starts from the first page. */
    @Test
    public void collectedBooksShownAgainStartFromTheFirstPage() {
        TestServer.register("13935000002");
        String token = TestServer.login("13935000002", "123456");
        // Eight books against a page size of seven give seven rows first and eight after one
        // load-more.
        for (String[] b : new String[][]{{"1", "1"}, {"1", "2"}, {"1", "3"}, {"2", "4"}, {"2", "5"}, {"2", "6"}, {"2", "9"}, {"3", "7"}}) {
            TestServer.post("/index/collect", "type", "2", "bid", b[0], "book", b[1], "token", token);
        }
        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ViewPager pager = mine.findViewById(R.id.activity_mycollection_viewpager);
        pager.setCurrentItem(1);
        XRecyclerView books = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMyCollectionBook) {
                books = f.getView().findViewById(R.id.only_recyclerview);
            }
        }
        rowsOnceThere(books, 7);
        books.onScrolled(0, 1);
        rowsOnceThere(books, 8);
        // Leaving the tab and coming back drops the second page; the list is reloaded from page
        // one, back to seven rows.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        rowsOnceThere(books, 7);
    }

    @Test
    public void creditsShowTheTotalAndPagesThatDoNotOverlap() {
        // Uses an existing seeded account whose credit total is 120.
        TestServer.login("13800000003", "123456");
        MyCreditsActivity credits = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        XRecyclerView list = credits.findViewById(R.id.activity_mycredits_recyclerview);
        // The total sits in a header inside the recycler, so it is looked up through the list
        // itself.
        TestServer.idleUntil("total", () -> "120".equals(
                ((TextView) list.findViewById(R.id.activity_mycredits_credits_tv)).getText().toString()));
        TestServer.idleUntil("page 1", () -> Screens.rows(list).size() > 0);
        list.onScrolled(0, 1);
        // Times are distinct in the seed data, so a repeated time means a page overlapped the one
        // before; two pages must give twelve distinct rows.
        TestServer.idleUntil("page 2", () -> Screens.rows(list).size() >= 12);
        Set<String> times = new HashSet<>();
        for (View row : Screens.rows(list)) {
            assertTrue("row repeated", times.add(text(row, R.id.adapter_mycredits_time_tv)));
        }
        assertEquals(12, times.size());

        // The title's right text opens the credit rules as content type "4".
        credits.findViewById(R.id.title_right_text).performClick();
        Intent rules = started(credits);
        assertEquals(PublicContentActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("4", rules.getStringExtra("type"));
    }

    @Test
    public void anUnreadMessageIsMarkedReadOnOpeningAndDeletedFromItsDetail() {
        TestServer.register("13937000001");
        TestServer.login("13937000001", "123456");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity messages = controller.get();
        XRecyclerView list = messages.findViewById(R.id.only_recyclerview);
        // A newly registered account has exactly one unread welcome message.
        View row = rowsOnceThere(list, 1).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_message_noread_img).getVisibility());

        row.findViewById(R.id.adapter_message_layout).performClick();
        // The click passes title and content to the detail screen. The row is read again inside
        // the wait because the list rebinds once the message is marked read.
        Intent open = started(messages);
        assertEquals("欢迎加入", open.getStringExtra("title"));
        TestServer.idleUntil("read", () -> Screens.rows(list).get(0)
                .findViewById(R.id.adapter_message_noread_img).getVisibility() == View.GONE);

        // Robolectric does not start the detail screen by itself, so it is built from the captured
        // intent.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains(open.getStringExtra("content")));
        detail.findViewById(R.id.title_right_text).performClick();
        confirmDelete();
        // Deleting from the detail finishes that screen. Resuming the list then reloads it empty,
        // showing the no-messages picture.
        TestServer.idleUntil("deleted", detail::isFinishing);
        Screens.toast("删除成功");
        controller.pause().resume();
        TestServer.idleUntil("no messages", () -> Screens.emptyImage(messages.getWindow().getDecorView()) == R.drawable.wuxiaoxi);
    }

    @Test
    public void aSwipedMessageIsDeleted() {
        TestServer.register("13937000002");
        String token = TestServer.login("13937000002", "123456");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        XRecyclerView list = messages.findViewById(R.id.only_recyclerview);
        View row = rowsOnceThere(list, 1).get(0);
        failOneLoadMore(list);
        // After the failed page the retry finds nothing more: still one row, now with the "no
        // more" footer.
        list.onScrolled(0, 1);
        TestServer.idleUntil("the end", () -> Screens.rows(list).size() == 1 && Screens.texts(list).contains("没有更多了"));
        // A swipe delete asks for no confirmation, unlike the detail screen; afterwards the
        // server's message list is checked empty too.
        row.findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil("no messages", () -> Screens.emptyImage(messages.getWindow().getDecorView()) == R.drawable.wuxiaoxi);
        assertEquals(0, TestServer.post("/user/message", "token", token).getAsJsonObject("data").getAsJsonArray("list").size());
    }
}

/*
 * Drives BookDetailActivity under Robolectric against a TestServer started once for the class,
 * with the token emptied before every test so each one begins logged out unless it logs in itself.
 * The open helper builds the screen from bid and bookid extras and waits for the title, while
 * book() fetches the same record straight from /index/book, so assertions compare what is shown
 * with what the server holds. The tests cover the displayed fields, collecting and uncollecting,
 * adding to want-to-read, a member's borrow, every refusal of the borrow button, sharing, and a
 * cover tap made before the detail has arrived.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.WalletTestAccounts;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.UI.other.BigImageActivity;
import com.lannovia.sharereader.UI.other.PayVipActivity;
import com.lannovia.sharereader.UI.person.ChargeMoneyActivity;
import com.lannovia.sharereader.global.MyApplication;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import static com.lannovia.sharereader.ShelfTestSupport.data;
import static com.lannovia.sharereader.Screens.dialogText;
import static com.lannovia.sharereader.ShelfTestSupport.memberWithDeposit;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book detail, collecting, borrowing or wanting to read, sharing. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedOut() {
        // An empty token counts as logged out; theBorrowGateSendsEachRefusalItsWay depends on this
        // for its first tap to reach the login screen, and tests that log in replace it through
        // TestServer.login.
        MyApplication.token = "";
    }

    /**
     * The activity fills tv_book_name only once the detail reply has been applied, so waiting for
     * non-empty text keeps every later read from seeing blank fields.
     */
    private static BookDetailActivity open(String bid, String book) {
        BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("bid", bid).putExtra("bookid", book)).setup().get();
        TextView name = a.findViewById(R.id.tv_book_name);
        TestServer.idleUntil("the book detail", () -> name.getText().length() > 0);
        return a;
    }

    /**
     * The token matters: is_collect and is_think are per-user marks, so after a login the caller
     * passes MyApplication.token to read the logged-in user's view of the book.
     */
    private static JsonObject book(String bid, String book, String token) {
        return data(TestServer.post("/index/book", "bid", bid, "book", book, "token", token)).getAsJsonObject("info");
    }

    /**
     * Casts the found view, so the id must belong to a TextView; the result is the text currently
     * on screen.
     */
    private static String shown(BookDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the application's queue of started activities rather than one activity's, for starts
     * that do not show up on shadowOf(a); getNextStartedActivity also removes the intent it
     * returns, so each poll consumes what it checks.
     */
    private static Intent nextFromApp() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theDetailShowsTheBookItsIntroductionRecommendationsAndBorrowers() {
        // Fetched with an empty token, matching the logged-out state the screen is opened in.
        JsonObject info = book("2", "5", "");

        BookDetailActivity a = open("2", "5");
        assertEquals("昆虫记", shown(a, R.id.tv_book_name));
        assertEquals("作者 " + info.get("author").getAsString(), shown(a, R.id.tv_book_author));
        // Values are wrapped in the screen's wording, so an inventory of "7" must read "库存剩余 7 本"
        // and a borrow_count of "12" must read "12人读过".
        assertEquals("库存剩余 " + info.get("inventory").getAsString() + " 本", shown(a, R.id.tv_remaining_num));
        assertEquals(info.get("borrow_count").getAsString() + "人读过", shown(a, R.id.tv_readednum));
        assertEquals(info.get("collect_count").getAsString(), shown(a, R.id.tv_collect_num));

        // The introduction view is looked up anew on every poll and checked for null first,
        // because the view may not exist yet while the poll is already running.
        TestServer.idleUntil("the introduction", () -> a.findViewById(R.id.tv_introduce) != null
                && shown(a, R.id.tv_introduce).contains("作者用一生观察昆虫"));
        RecyclerView strip = a.findViewById(R.id.recycleview_recommended);
        // Both counts must reach three: the adapter count shows the data arrived, the child count
        // shows the rows were laid out, and texts reads the laid-out children.
        TestServer.idleUntil("three recommended books", () -> strip.getAdapter().getItemCount() == 3
                && strip.getChildCount() == 3);
        String recommended = texts(strip);
        assertTrue(recommended, recommended.contains("西游记") && recommended.contains("十万个为什么"));
        // ll_change_other replaces the strip's books; the wait compares against the captured first
        // page, so it passes only once different titles are on screen.
        a.findViewById(R.id.ll_change_other).performClick();
        TestServer.idleUntil("the store's next page of books", () -> strip.getAdapter().getItemCount() > 0
                && !texts(strip).equals(recommended));

        RecyclerView grid = a.findViewById(R.id.recycleview_base);
        // texts ends each view's text with "|", so the trailing bar marks the borrower's name as a
        // whole text rather than a prefix of a longer one.
        TestServer.idleUntil("the borrowers", () -> texts(grid).contains("书友小林|"));
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The tab title carries the borrower count, so five grid rows must show "借阅人(5)".
        assertTrue(texts(a.findViewById(R.id.tab_layout)).contains("借阅人(" + Screens.rows(grid).size() + ")"));

        a.findViewById(R.id.iv_book_img).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // The cover opens the large-image screen with the detail's thumb URL.
        assertEquals(info.get("thumb").getAsString(), big.getStringExtra("imageurl"));
    }

    @Test
    public void collectingAddsOneAndUncollectingTakesItAway() {
        TestServer.register("13974000001");
        TestServer.login("13974000001", "123456");
        BookDetailActivity a = open("2", "4");
        // The starting count is read off the screen instead of being fixed, because other users
        // may already have collected this book; with 3 collects the screen must go to 4 and back
        // to 3.
        int before = Integer.parseInt(shown(a, R.id.tv_collect_num));

        a.findViewById(R.id.iv_collect_img).performClick();
        TestServer.idleUntil("collected", () -> shown(a, R.id.tv_collect_num).equals(String.valueOf(before + 1)));
        assertEquals(String.valueOf(before + 1), shown(a, R.id.tv_collect_num_title));
        assertEquals("1", book("2", "4", MyApplication.token).get("is_collect").getAsString());

        // Uncollecting goes through the title bar's icon, which also proves both collect icons act
        // on the same state.
        a.findViewById(R.id.iv_collect_img_title).performClick();
        TestServer.idleUntil("uncollected", () -> shown(a, R.id.tv_collect_num).equals(String.valueOf(before)));
        assertEquals("0", book("2", "4", MyApplication.token).get("is_collect").getAsString());
    }

    @Test
    public void anOutOfStockBookIsAddedToWantToRead() {
        TestServer.register("13974000002");
        TestServer.login("13974000002", "123456");
        BookDetailActivity a = open("1", "3");
        // Book 3 in store 1 has no stock, which sends the borrow button down the want-to-read
        // path.
        assertEquals("库存剩余 0 本", shown(a, R.id.tv_remaining_num));

        a.findViewById(R.id.tv_want_read).performClick();
        // No wait precedes this check, so the stock-short dialog opens straight from the tap.
        assertTrue(dialogText(), dialogText().contains("抱歉，当前库存不足|可先添加为“我想读”|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("the toast", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", book("1", "3", MyApplication.token).get("is_think").getAsString());
    }

    @Test
    public void aMemberWithADepositBorrows() {
        memberWithDeposit("13974000003");
        BookDetailActivity a = open("2", "6");

        a.findViewById(R.id.tv_want_read).performClick();
        // The confirm dialog names the book, here 十万个为什么, before the borrow is sent.
        TestServer.idleUntil("the confirm dialog", () -> dialogText().contains("确定借阅"));
        assertTrue(dialogText(), dialogText().contains("十万个为什么|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("the success dialog", () -> dialogText().contains("恭喜，您已借阅成功!"));
    }

    @Test
    public void theBorrowGateSendsEachRefusalItsWay() {
        BookDetailActivity a = open("2", "6");
        View borrow = a.findViewById(R.id.tv_want_read);

        borrow.performClick();
        // Logged out, the tap leads to the login screen on the application's queue; nextFromApp is
        // polled because the start may come after the tap returns.
        TestServer.idleUntil("the login screen", () -> {
            Intent next = nextFromApp();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // This account is logged in but is not a member, which the next dialog confirms.
        TestServer.login("13800000002", "123456");
        borrow.performClick();
        TestServer.idleUntil("the not-a-member dialog", () -> dialogText().contains("您还不是会员|成为会员才能借阅|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        // Peeking leaves the intent queued so the following getNextStartedActivity can read it.
        TestServer.idleUntil("the membership payment", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(PayVipActivity.class.getName(), vip.getComponent().getClassName());
        assertFalse(vip.getStringExtra("oid").isEmpty());
        assertEquals("365天", vip.getStringExtra("time"));
        assertEquals("99", vip.getStringExtra("prize"));
        assertEquals("9.9", vip.getStringExtra("experience"));
        assertEquals("2", vip.getStringExtra("experience_is"));

        borrow.performClick();
        TestServer.idleUntil("the dialog again", () -> dialogText().contains("您还不是会员"));
        // The token is spoiled only after the dialog is up, so the membership order request alone
        // carries it and fails with "订单生成失败".
        MyApplication.token = "expired";
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("the order failure", () -> "订单生成失败".equals(ShadowToast.getTextOfLatestToast()));

        // Once WalletTestAccounts has prepared another account, the same button passes the
        // membership check and stops at the deposit instead, leading to ChargeMoneyActivity with a
        // non-empty order id.
        WalletTestAccounts.paid(WalletTestAccounts.fresh("13974000005"), "1", "");
        borrow.performClick();
        TestServer.idleUntil("the deposit dialog", () -> dialogText().contains("您的押金不足|暂不能借阅|"));
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_iknowclick_tv).performClick();
        TestServer.idleUntil("the deposit payment", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent charge = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargeMoneyActivity.class.getName(), charge.getComponent().getClassName());
        assertTrue(charge.getStringExtra("oid").length() > 0);
    }

    @Test
    public void sharingNeedsABoundPhone() {
        TestServer.register("13974000004");
        TestServer.login("13974000004", "123456");
        // The storage permission is granted before the screen is built.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BookDetailActivity a = open("2", "4");

        a.findViewById(R.id.activity_bookdetail_share_img).performClick();
        TestServer.idleUntil("the share board", () -> dialogText().contains("分享|微信|朋友圈|QQ|"));

        // With is_bank_phone set to "0", the title bar's share icon sends the user to
        // LoginActivity instead of opening the share board.
        SpUtil.putString("is_bank_phone", "0");
        a.findViewById(R.id.activity_bookdetail_title_share_img).performClick();
        assertEquals(LoginActivity.class.getName(), nextFromApp().getComponent().getClassName());
    }

    @Test
    public void untilTheDetailArrivesTheCoverOpensNothing() {
        // holdRequests keeps the detail request from being answered, so the cover is tapped while
        // the screen holds no book.
        Screens.holdRequests(); // the detail stays on its way
        try {
            BookDetailActivity a = Robolectric.buildActivity(BookDetailActivity.class,
                    new Intent().putExtra("bid", "2").putExtra("bookid", "4")).setup().get();
            a.findViewById(R.id.iv_book_img).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            // Reset in finally so a failed assertion cannot leave later tests with their requests
            // held.
            RxJavaPlugins.reset();
        }
    }
}

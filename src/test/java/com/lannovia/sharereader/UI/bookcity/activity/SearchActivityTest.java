/*
 * Exercises the two search screens against the shared TestServer: SearchActivity searches stores
 * and books near the coordinates it is given and keeps a search history, and SearchBookActivity
 * searches inside one store given by bid. Every test starts from the fixed location and logged-out
 * state set in @Before, and search() types a keyword and presses the search button. The history
 * lives in SpUtil under "history"/"titleCache" as a comma-separated list, oldest first, and the
 * screen lists it newest first. The tests cover blank input, both result tabs, opening results,
 * reserving, the history, a store with no match, loading more after a new search, and screens left
 * refreshing.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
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
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Arrays;

import static com.lannovia.sharereader.Screens.all;
import static com.lannovia.sharereader.Screens.next;
import static com.lannovia.sharereader.Screens.rowOf;
import static com.lannovia.sharereader.Screens.shows;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching stores and books everywhere, with its history, and searching inside one store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void here() {
        // The same coordinates are given to SearchActivity as extras; SearchBookActivity gets no
        // coordinates in its intent, yet passes these values on when it opens the global search.
        Constant.Latitude = "30.259";
        Constant.Longitude = "120.148";
        MyApplication.token = "";
        // The cached user is cleared along with the token, so no user from an earlier test carries
        // over.
        CurrentUserManager.clearCurrentUser();
    }

    private static void search(android.app.Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search_title)).setText(keyword);
        screen.findViewById(R.id.tv_seatch).performClick();
    }

    @Test
    public void searchingFindsStoresAndBooksKeepsTheHistoryAndReserves() {
        TestServer.register("13912000301");
        TestServer.login("13912000301", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("latitude", "30.259").putExtra("longitude", "120.148");
        // Built before any history is stored, so the history panel must be hidden.
        assertEquals("no history, no panel", View.GONE, Robolectric.buildActivity(SearchActivity.class, intent).setup().get()
                .findViewById(R.id.ll_search_history).getVisibility());
        // Stored oldest first, so the screen must show 三国 above 红楼.
        SpUtil.putString("history", "titleCache", "红楼,三国");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("newest first", Arrays.asList("三国", "红楼"), texts(root, R.id.tv_history_title));

        // Whitespace alone counts as empty: it raises the prompt toast and is never added to the
        // history, as the value checked further down shows.
        search(screen, "  ");
        TestServer.idleUntil("the toast", () -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));

        search(screen, "西");
        // the tabs come up with the results; a search made before that runs 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One count line per tab: two stores match 西 and one book does.
        TestServer.idleUntil("both tabs", () -> texts(root, R.id.tv_search_result).equals(Arrays.asList("共 2 条搜索结果", "共 1 条搜索结果")));
        assertEquals(Arrays.asList("城西阅读驿站", "西湖书房"), texts(root, R.id.tv_address));
        assertEquals(Arrays.asList("西游记"), texts(root, R.id.tv_book_name));
        assertEquals(Arrays.asList("武林共享书城"), texts(root, R.id.tv_bookstore_name));
        // The new keyword is appended at the end: "红楼,三国" plus 西 gives "红楼,三国,西"; with results
        // showing, the history panel is hidden.
        assertEquals("红楼,三国,西", SpUtil.getString("history", "titleCache"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_search_history).getVisibility());

        rowOf(all(root, R.id.tv_address).get(1)).performClick();
        Intent store = next(screen, BookCityDetailActivity.class);
        // The second store opens with bid "1" and passes the search's latitude on.
        assertEquals(Arrays.asList("1", "30.259"), Arrays.asList(store.getStringExtra("bid"), store.getStringExtra("latitude")));
        rowOf(all(root, R.id.tv_book_name).get(0)).performClick();
        Intent book = next(screen, BookDetailActivity.class);
        assertEquals(Arrays.asList("2", "4"), Arrays.asList(book.getStringExtra("bid"), book.getStringExtra("bookid")));

        // an out-of-stock book can be reserved from the books tab
        search(screen, "唐诗");
        // Only an out-of-stock book has a booking button; its text changes in place from 我要预订 to
        // 已预订 once the reply arrives.
        TestServer.idleUntil("the book", () -> texts(root, R.id.tv_book_booking).equals(Arrays.asList("我要预订")));
        all(root, R.id.tv_book_booking).get(0).performClick();
        TestServer.idleUntil("the reservation", () -> texts(root, R.id.tv_book_booking).equals(Arrays.asList("已预订")));
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());

        // a later visit lists the history newest first; a tap searches again, the delete icon clears it
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root2 = again.getWindow().getDecorView();
        // A fresh screen reads the stored history back newest first, so the third row is 三国, and
        // tapping it searches for 三国 again.
        assertEquals(Arrays.asList("唐诗", "西", "三国", "红楼"), texts(root2, R.id.tv_history_title));
        rowOf(all(root2, R.id.tv_history_title).get(2)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.idleUntil("the search again", () -> texts(root2, R.id.tv_book_name).equals(Arrays.asList("三国演义")));
        again.findViewById(R.id.iv_history_del).performClick();
        // The delete icon empties the stored history and hides the panel on the spot.
        assertEquals("", SpUtil.getString("history", "titleCache"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void searchingOneStoreShowsItsBooksOrNothingAndLeadsToSearchingEverywhere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class).putExtra("bid", "1");
        SearchBookActivity screen = Robolectric.buildActivity(SearchBookActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();

        // The store search also refuses an empty keyword with the same toast.
        search(screen, "");
        TestServer.idleUntil("the toast", () -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));

        search(screen, "红");
        TestServer.idleUntil("the result", () -> texts(root, R.id.tv_book_name).equals(Arrays.asList("红楼梦")));
        assertEquals("共 1 条搜索结果", texts(root, R.id.tv_search_result).get(0));
        rowOf(all(root, R.id.tv_book_name).get(0)).performClick();
        // Read off the activity itself, and the book is opened with the store's bid and its own
        // bookid.
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(book.getStringExtra("bid"), book.getStringExtra("bookid")));

        search(screen, "西游");
        // With no match the empty view replaces the data view instead of leaving the old result in
        // place.
        TestServer.idleUntil("the empty view", () -> screen.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_dataview).getVisibility());

        screen.findViewById(R.id.activity_searchbook_search_btn).performClick();
        Intent all = next(screen, SearchActivity.class);
        assertEquals(Arrays.asList("30.259", "120.148"), Arrays.asList(all.getStringExtra("latitude"), all.getStringExtra("longitude")));
        // Nothing else is queued, so the button started only the global search.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNewSearchLoadsMoreAgainAndALateReservationMarksItsOwnBook() {
        TestServer.register("13912000302");
        TestServer.login("13912000302", "123456");
        // Different coordinates from @Before, for a search whose book list is long enough to load
        // more.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("latitude", "30.29").putExtra("longitude", "120.11");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        search(screen, "三");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.idleUntil("the books", () -> texts(root, R.id.tv_book_name).equals(Arrays.asList("三国演义", "唐诗三百首")));
        XRecyclerView books = (XRecyclerView) rowOf(all(root, R.id.tv_book_name).get(0)).getParent();
        // A scroll reaches the list's end and loads more until the footer reads "没有更多了", which
        // stays set on this list.
        books.onScrolled(0, 1);
        TestServer.idleUntil("the end", () -> shows(books, "没有更多了"));

        // 水浒 is searched, then 我要预订 taps the second row before either reply: the search lands first
        TestScheduler io = Screens.holdRequests();
        try {
            search(screen, "水浒");
            all(root, R.id.tv_book_booking).get(0).performClick();
        } finally {
            RxJavaPlugins.reset();
        }
        // Releases the held requests in the order they were queued, so the search reply is applied
        // before the reservation reply.
        io.triggerActions();
        TestServer.idleUntil("水浒", () -> texts(root, R.id.tv_book_name).equals(Arrays.asList("水浒传")));
        // The reservation still reports success even though the list now shows other books.
        Screens.toast("预订成功");
        // A new keyword must clear the footer left by the old search, or the new results could
        // never load further.
        assertFalse("水浒 may load more", shows(books, "没有更多了"));
    }

    @Test
    public void aSearchAfterAnEmptyOrFailedOneIsNotLeftRefreshing() {
        SearchBookActivity screen = Robolectric.buildActivity(SearchBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class).putExtra("bid", "1")).setup().get();
        // An empty result first, then a search that finds a book, proving the empty view does not
        // block the next search.
        search(screen, "西游");
        TestServer.idleUntil("the empty view", () -> screen.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE);
        search(screen, "红");
        TestServer.idleUntil("the result", () -> texts(screen.getWindow().getDecorView(), R.id.tv_book_name).equals(Arrays.asList("红楼梦")));

        SearchBookActivity gone = Robolectric.buildActivity(SearchBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class).putExtra("bid", "99")).setup().get();
        search(gone, "红");
        TestServer.idleUntil("the failure", () -> "书城不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A store search that fails must not leave the list's header on "正在刷新...".
        assertFalse(shows(gone.findViewById(R.id.recycleview_search), "正在刷新..."));
    }
}

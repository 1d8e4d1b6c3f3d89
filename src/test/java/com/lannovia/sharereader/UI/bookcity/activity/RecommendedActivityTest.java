/*
 * Checks RecommendedActivity for one store against the shared TestServer: the grid must list
 * titles in exactly the order the server's /index/store_book list returns them, three to a row,
 * and a tapped row opens BookDetailActivity for that book. A second test opens an unknown store
 * and checks that a failed load, and a failed refresh after it, leave no "正在刷新..." header showing.
 */
package com.lannovia.sharereader.UI.bookcity.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lannovia.sharereader.Screens.all;
import static com.lannovia.sharereader.Screens.next;
import static com.lannovia.sharereader.Screens.rowOf;
import static com.lannovia.sharereader.Screens.shows;
import static com.lannovia.sharereader.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A store's daily recommended books, most borrowed first, three to a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RecommendedActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void theStoresMostBorrowedBooksShowInAGridAndOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedActivity.class).putExtra("bid", "1");
        RecommendedActivity screen = Robolectric.buildActivity(RecommendedActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        TestServer.idleUntil("the books", () -> all(root, R.id.tv_book_name).size() == 3);
        List<String> served = new ArrayList<>();
        // Fetches the store's list directly from the server with the same store id, giving the
        // expected titles and their order.
        for (JsonElement b : TestServer.post("/index/store_book", "type", "3", "bid", "1", "page", "1", "limit", "16")
                .getAsJsonObject("data").getAsJsonArray("list")) {
            served.add(b.getAsJsonObject().get("title").getAsString());
        }
        assertEquals("the server's order, most borrowed first", served, texts(root, R.id.tv_book_name));
        RecyclerView grid = screen.findViewById(R.id.recycleview_base);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // The tapped row is found by its title's index in the server's order, which equals the
        // screen order by the assertion above; 红楼梦 must open with bid "1" and bookid "1".
        rowOf(all(root, R.id.tv_book_name).get(served.indexOf("红楼梦"))).performClick();
        Intent book = next(screen, BookDetailActivity.class);
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(book.getStringExtra("bid"), book.getStringExtra("bookid")));
    }

    @Test
    public void aFailedPullIsNotLeftRefreshing() {
        // Store 99 is unknown to the server, so the first load already fails with "书城不存在".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendedActivity.class).putExtra("bid", "99");
        RecommendedActivity screen = Robolectric.buildActivity(RecommendedActivity.class, intent).setup().get();
        TestServer.idleUntil("the failure", () -> "书城不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the next wait pass only on a toast raised by the refresh, not
        // on the one left by the first load.
        ShadowToast.reset();
        XRecyclerView list = screen.findViewById(R.id.recycleview_base);
        list.refresh();
        TestServer.idleUntil("the failure again", () -> "书城不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(list, "正在刷新..."));
    }
}

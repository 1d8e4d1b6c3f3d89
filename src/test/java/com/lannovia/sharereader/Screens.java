/*
 * Static helpers that tests use to read and steer the Robolectric UI. They walk the shown view
 * tree by id or predicate, join texts, lay out a RecyclerView to collect its rows, read the latest
 * dialog and toast, and check the next started activity. The waiting helpers hand their checks to
 * TestServer.idleUntil. holdRequests replaces RxJava's io scheduler through RxJavaPlugins, which
 * is global state, so it stays in effect until the plugins are reset.
 */
package com.lannovia.sharereader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import org.junit.Assert;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows, read the way a user sees it: texts, views by id, list rows, the latest dialog and toast, the next screen. */
public final class Screens {

    private Screens() {
    }

    /** Every non-empty text under the view, in tree order, joined with '|'. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A tree with texts A, an empty one, then B gives "A|B|", with a trailing separator.
        for (View t : all(v, w -> w instanceof TextView && ((TextView) w).getText().length() > 0)) {
            out.append(((TextView) t).getText()).append('|');
        }
        return out.toString();
    }

    /** The item views of the list's data rows (headers and footer left out), laid out tall enough for all. */
    public static List<View> rows(RecyclerView list) {
        // The list is measured and laid out at 720 by 20000 px so rows get bound. A position that
        // gets no holder at that size is left out of the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> rows = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            // Only holders with a view type of 0 or more count as data rows.
            if (h != null && h.getItemViewType() >= 0) {
                rows.add(h.itemView);
            }
        }
        return rows;
    }

    /** The resource of the empty view's image under root, or 0 when no empty view shows. */
    public static int emptyImage(View root) {
        ImageView empty = root.findViewById(R.id.iv_empty);
        // getCreatedFromResId reads the resource the drawable was loaded from; a missing view or
        // drawable gives 0.
        return empty == null || empty.getDrawable() == null ? 0 : shadowOf(empty.getDrawable()).getCreatedFromResId();
    }

    /** The latest dialog, which must be showing. */
    public static Dialog dialog() {
        // Only the very latest dialog is checked; an older one that is still showing does not
        // count.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return d;
    }

    /** The texts of the latest dialog if it is showing, else "". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Idles until the latest dialog shows text, and returns it. */
    public static Dialog dialogWith(String text) {
        // Returns the latest dialog once the check passes, which is the matching one unless a
        // newer dialog appeared in between.
        TestServer.idleUntil("dialog " + text, () -> dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Idles until the latest toast reads text. */
    public static void toast(String text) {
        // The toast's whole text must match, not a substring as in dialogWith.
        TestServer.idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Holds every request on the io scheduler until the returned scheduler's triggerActions(). */
    public static TestScheduler holdRequests() {
        TestScheduler io = new TestScheduler();
        // Every io scheduler request gets this same TestScheduler, whatever the default was.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        return io;
    }

    /** Every view with this id under root that is shown, in tree order (e.g. one per list row). */
    public static List<View> all(View root, int id) {
        return all(root, v -> v.getId() == id);
    }

    /** Every shown view under root (root too) that p accepts, in tree order. */
    public static List<View> all(View root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        collect(root, p, out);
        return out;
    }

    private static void collect(View v, Predicate<View> p, List<View> out) {
        // A hidden or gone view is skipped together with its whole subtree, even a child that is
        // itself VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A parent is tested before its children, which gives tree preorder.
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }

    /** The texts of the shown TextViews with this id, in tree order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            // Every match must be a TextView; any other view with this id throws
            // ClassCastException.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Whether a shown TextView under root holds exactly this text. */
    public static boolean shows(View root, String text) {
        return !all(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).isEmpty();
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    public static View rowOf(View v) {
        // v must sit inside a RecyclerView, so that this climb ends at a row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The intent `from` started last, which must open `screen`. */
    public static Intent next(Activity from, Class<?> screen) {
        // Takes the intent off Robolectric's queue, so a second call sees the next started intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A location fix the Baidu location stand-in will report. */
    public static BDLocation fix(double lat, double lng, String district) {
        BDLocation l = new BDLocation();
        l.setLocType(BDLocation.TypeNetWorkLocation);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setDistrict(district);
        return l;
    }
}

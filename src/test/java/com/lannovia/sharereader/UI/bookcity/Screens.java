package com.lannovia.sharereader.UI.bookcity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import org.junit.Assert;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows, for the book-city tests: views by id in tree order, and all texts. */
public final class Screens {
    private Screens() {
    }

    /** Every view with this id under root that is shown, in tree order (e.g. one per list row). */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The texts of the shown TextViews with this id, in tree order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Whether a shown TextView under root holds exactly this text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    public static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The intent `from` started last, which must open `screen`. */
    public static Intent next(Activity from, Class<?> screen) {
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

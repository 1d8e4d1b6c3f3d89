/*
 * Builds the map screen from an intent carrying a store's coordinates and district, then taps the
 * navigation image, which opens a chooser of map apps. With none installed, picking an app shows
 * an install prompt, dismisses the chooser and launches nothing. Once two app packages are
 * registered with Robolectric's package manager, picking either one starts an intent aimed at that
 * package. No server is used.
 */
package com.lannovia.sharereader.UI.other;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lannovia.sharereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.lannovia.sharereader.Screens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store on the map, and the navigation choices without and with the map apps installed. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void navigationOffersTheMapAppsAndAsksForOneWhenNoneIsInstalled() {
        // The screen reads latitude and longitude as strings, not doubles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latitude", "30.259").putExtra("longitude", "120.148").putExtra("city", "西湖区");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

        map.findViewById(R.id.image_temp).performClick();
        // The chooser lists three map apps and a cancel entry, in this order.
        assertEquals("高德地图|百度地图|腾讯地图|取消|", dialogText());
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.choosemap_dialog_gaode).performClick();
        // The toast is read only after idling the main looper, so that work posted by the click
        // has run.
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isShowing());

        map.findViewById(R.id.image_temp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosemap_dialog_baidu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        // Neither refused choice may launch anything.
        assertNull("no map app is opened", shadowOf(map).getNextStartedActivity());

        // once installed, each map app is handed the route
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            // A PackageInfo carrying only the package name is enough for the shadow package
            // manager to report the app as installed.
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(map.getPackageManager()).installPackage(info);
        }
        map.findViewById(R.id.image_temp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosemap_dialog_gaode).performClick();
        // Each choice now sends an intent to that app's package instead of toasting.
        assertEquals("com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getPackage());
        map.findViewById(R.id.image_temp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosemap_dialog_baidu).performClick();
        assertEquals("com.baidu.BaiduMap", shadowOf(map).getNextStartedActivity().getPackage());

        // The back arrow finishes the screen.
        map.findViewById(R.id.image_arrow_back_activity_map).performClick();
        assertTrue(map.isFinishing());
    }
}

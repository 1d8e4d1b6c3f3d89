package com.lannovia.sharereader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the replacement server on this machine, points the app at it, launches the
 * manifest's LAUNCHER activity under Robolectric and walks a first run as a new user would (protocol
 * dialog, guide, book city), printing what each screen holds. Not a surefire test (no *Test name);
 * run it with: mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric keeps a non-daemon main thread alive: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.out.println("Replacement server at " + TestServer.start());
        // the user allows location, and the location device is in the seed data's city
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BDLocation here = new BDLocation();
        here.setLatitude(30.274);
        here.setLongitude(120.155);
        here.setDistrict("西湖区");
        here.setLocType(BDLocation.TypeNetWorkLocation);
        LocationClient.setLocation(here);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        Activity splash = show(Class.forName(found.get(0).activityInfo.name), main);

        Dialog protocol = ShadowDialog.getLatestDialog();
        System.out.println("== dialog");
        dump(protocol.getWindow().getDecorView(), "");
        System.out.println("-> tap 同意");
        protocol.findViewById(R.id.tv_agree).performClick();

        Activity guide = show(null, shadowOf(splash).getNextStartedActivity());
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        int last = pager.getAdapter().getCount() - 1;
        System.out.println("-> swipe to guide page " + (last + 1) + " and tap it");
        pager.setCurrentItem(last);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }

        Intent next = shadowOf(guide).getNextStartedActivity();
        Activity bookCity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        TestServer.idleUntil("the store list", () -> {
            android.support.v7.widget.RecyclerView list = bookCity.findViewById(R.id.recycleview_bookcity);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
        System.out.println("== " + bookCity.getClass().getSimpleName());
        dump(bookCity.getWindow().getDecorView(), "");
    }

    private static Activity show(Class<?> cls, Intent intent) throws Exception {
        if (cls == null) cls = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + cls.getSimpleName());
        dump(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                line.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" id=").append(v.getId());
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

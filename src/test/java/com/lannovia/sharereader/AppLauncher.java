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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the replacement server on this machine, points the app at it, launches the
 * manifest's LAUNCHER activity under Robolectric and walks a first run as a new user would (protocol
 * dialog, guide, book city), printing what each screen holds. Then it reads commands from standard input,
 * one a line, so a person (or a piped script) uses the app from there:
 * tap ID [N] (the N-th shown view with that id, 1 by default, in the showing dialog first), type ID TEXT,
 * back, show. Not a surefire test (no *Test name); run it with: bash build/start.sh
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private final Deque<Screen> screens = new ArrayDeque<>();
    private CharSequence lastToast;

    /** An activity on the launcher's back stack, and the request code it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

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
        main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        open(main, -1);
        settle();

        System.out.println("-> tap 同意");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        settle();
        ViewPager pager = top().findViewById(R.id.viewpager_guide);
        System.out.println("-> swipe to the last guide page and tap it");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) continue;
            System.out.println("-> " + line.trim());
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("!! " + e);
            }
            settle();
        }
    }

    private void command(String[] words) {
        switch (words[0]) {
            case "tap":
                find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1).performClick();
                break;
            case "type":
                ((TextView) find(words[1], 1)).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "show":
                break;
            default:
                System.out.println("commands: tap ID [N] | type ID TEXT | back | show");
        }
    }

    /** The n-th shown view with this id name, in the showing dialog if there is one, else on the screen. */
    private View find(String name, int n) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top().getWindow().getDecorView();
        List<View> shown = Screens.all(root, id);
        if (shown.size() < n) throw new IllegalArgumentException("no shown view " + name + " " + n);
        return shown.get(n - 1);
    }

    private Activity top() {
        return screens.peek().controller.get();
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!screens.isEmpty()) screens.peek().controller.pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
    }

    /**
     * Lets the app work (main looper and network) for a moment, follows the screens it starts and finishes,
     * hands results back, then prints the toast, the dialog and the screen.
     */
    private void settle() throws Exception {
        for (boolean moved = true; moved; ) {
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            moved = false;
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || fromApp != null) {
                open(next != null ? next.intent : fromApp, next != null ? next.requestCode : -1);
                moved = true;
            }
            // screens that finished under the top one (e.g. the guide after opening the book city) just go
            screens.removeIf(screen -> screen != screens.peek() && screen.controller.get().isFinishing()
                    && screen.controller.pause().stop().destroy() != null);
            while (screens.size() > 1 && top().isFinishing()) {
                Screen done = screens.pop();
                ShadowActivity finished = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                if (done.requestCode >= 0) {
                    shadowOf(top()).receiveResult(done.intent, finished.getResultCode(), finished.getResultIntent());
                }
                screens.peek().controller.start().resume();
                moved = true;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("== toast: " + toast);
        lastToast = toast;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            dump(dialog.getWindow().getDecorView(), "");
        }
        System.out.println("== " + top().getClass().getSimpleName());
        dump(top().getWindow().getDecorView(), "");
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

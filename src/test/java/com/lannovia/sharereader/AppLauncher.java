/*
 * Drives the app interactively. One JUnit test starts TestServer, grants the manifest's
 * permissions, sets a fixed location fix, launches the LAUNCHER activity, then loops over stdin
 * commands until the input ends or no screen is left. Activities are built with Robolectric
 * controllers, so the class keeps its own back stack of Screen records. settle() lets time pass,
 * opens what the top screen started, destroys finished screens, hands their results to their
 * callers and prints the windows. Commands find views through windows() and find(), then act by
 * dispatching touch, drag and key events straight to those views.
 */
package com.lannovia.sharereader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the replacement server on this machine, points the app at it, launches the
 * manifest's LAUNCHER activity under Robolectric and prints what each screen holds. Then it reads commands
 * from standard input, one a line, so a person (or a piped script) uses the app as a finger would, from the
 * first run's protocol dialog on: tap ID|TEXT [N], hold ID|TEXT [N], type ID TEXT, swipe ID [N], pull ID [N], back,
 * pick FILE, push JSON, show (README.md, "Start"). Not a surefire test (no *Test name); run it with: bash build/start.sh
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Top screen first (push and peek). top() and windows() read its head, so the stack must not
     * be empty while commands run.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    private Application app;
    /** The latest request for a result that left the app (a gallery's pick), and the screen that made it. */
    private Screen asker;
    /**
     * The request code of the pending outside request; it only means something while asker is
     * non-null.
     */
    private int askedCode;
    /**
     * The toast count already printed by pass(), so each toast is printed only once.
     */
    private int toasts;

    /** An activity on the launcher's back stack, the screen that started it and its request code (-1: none). */
    private static final class Screen {
        /**
         * Drives the activity's lifecycle: open() and settle() move it through pause, stop,
         * destroy and resume.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * Kept so a finished screen's result can be handed back. It is null for the first screen
         * and may already be gone from the stack.
         */
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Lets the class run as a plain program: JUnit runs the one test, and each failure's trace
     * goes to stderr.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric keeps a non-daemon main thread alive: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("Replacement server at " + TestServer.start());
        // the user allows what the manifest asks for, and the location device is in the seed data's city
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A network-type fix with fixed coordinates and district, handed to LocationClient before
        // the first activity is built.
        BDLocation here = new BDLocation();
        here.setLatitude(30.274);
        here.setLongitude(120.155);
        here.setDistrict("西湖区");
        here.setLocType(BDLocation.TypeNetWorkLocation);
        LocationClient.setLocation(here);

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolved from the packaged manifest; when several activities declare LAUNCHER, the first
        // match is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        // Setting an explicit component makes open() build the activity instead of treating the
        // intent as leaving the app; -1 means no result is expected.
        open(main.setClassName(app, found.get(0).activityInfo.name), -1);
        // Runs before the first read, so the opening screen and any dialog it shows are printed
        // before input is awaited.
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops when the app has no screen left or stdin ends; blank lines are skipped without
        // being echoed.
        for (String line; !screens.isEmpty() && (line = in.readLine()) != null; ) {
            // The line is split into at most three words so the third keeps its spaces. For
            // example, "type et_name Hello there" gives words[2] = "Hello there".
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) continue;
            System.out.println("-> " + line.trim());
            try {
                // rest is everything after the command word. pick and push use it whole, because a
                // path or JSON may contain spaces.
                command(words, line.trim().substring(words[0].length()).trim());
            } catch (RuntimeException e) {
                // A failing command is printed and the loop carries on; settle() still runs after
                // it.
                System.out.println("!! " + e);
            }
            settle();
        }
    }

    private void command(String[] words, String rest) {
        switch (words[0]) {
            case "tap":
                View view = find(words[1], nth(words));
                // A link inside the text is clicked directly, because a touch goes to the view's
                // center and may not hit the span.
                ClickableSpan link = link(view, words[1]);
                if (link != null) {
                    link.onClick(view);
                } else {
                    touch(view, false);
                }
                break;
            case "hold":
                touch(find(words[1], nth(words)), true);
                break;
            case "type":
                ((TextView) find(words[1], 1)).setText(words.length > 2 ? words[2] : "");
                break;
            case "swipe":
            case "pull":
                View target = find(words[1], nth(words));
                List<View> pagers = Screens.all(target, v -> v instanceof ViewPager);
                // A swipe on something that is not a scrolling view but holds a pager turns the
                // first shown pager one page forward without animation. Every other case,
                // including every pull, is a drag.
                if (words[0].equals("swipe") && !scrolls(target) && !pagers.isEmpty()) {
                    ViewPager pager = (ViewPager) pagers.get(0);
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                } else {
                    drag(target, words[0].equals("pull"));
                }
                break;
            case "back":
                // The first entry of windows() is the top window (popup, then dialog, then
                // screen), so back goes to whichever of them is on top.
                View top = windows().values().iterator().next();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "pick":
                // pick only answers the latest outside request recorded by open(). It is cleared
                // afterwards, so a second pick throws.
                if (asker == null) throw new IllegalStateException("nothing asked for a file");
                // The path becomes a file: URI of its absolute form and is delivered as RESULT_OK,
                // with the recorded code, to the activity that asked.
                shadowOf(asker.controller.get()).callOnActivityResult(askedCode, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(rest).getAbsoluteFile())));
                asker = null;
                break;
            case "push":
                // the push service's part: its notification was opened
                app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                        .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, rest));
                break;
            // show does nothing itself; the settle() after every command prints the windows again.
            case "show":
                break;
            default:
                System.out.println("commands: tap ID|TEXT [N] | hold ID|TEXT [N] | type ID TEXT | swipe ID [N]"
                        + " | pull ID [N] | back | pick FILE | push JSON | show");
        }
    }

    private static int nth(String[] words) {
        // N is 1-based. A non-number makes parseInt throw, and the command loop prints that.
        return words.length > 2 ? Integer.parseInt(words[2]) : 1;
    }

    /**
     * The n-th shown view with this id name, else the n-th whose text (or a link in it) reads so: in a showing
     * popup first, then in the showing dialog, then on the screen.
     */
    private View find(String name, int n) {
        // getIdentifier gives 0 for a name that is not an id resource of the app.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> shown = new ArrayList<>();
        for (View root : windows().values()) shown.addAll(Screens.all(root, id));
        Predicate<View> reads = v -> v instanceof TextView
                && (name.equals(((TextView) v).getText().toString()) || link(v, name) != null);
        // Text is searched only when the id found nothing, so a word that is also an id name
        // always resolves as the id.
        if (shown.isEmpty()) for (View root : windows().values()) shown.addAll(Screens.all(root, reads));
        // n counts across all windows in windows() order, so a popup's matches come before the
        // dialog's and the screen's.
        if (shown.size() < n) throw new IllegalArgumentException("no shown view " + name + " " + n);
        return shown.get(n - 1);
    }

    /** The link (ClickableSpan) in the view's text that reads text, if any. */
    private static ClickableSpan link(View v, String text) {
        // A non-TextView gives a plain empty string, which is not Spanned, so it has no link.
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : "";
        if (!(s instanceof Spanned)) return null;
        Spanned t = (Spanned) s;
        for (ClickableSpan span : t.getSpans(0, t.length(), ClickableSpan.class)) {
            // Matches only when the span covers exactly this text; a span over a longer phrase
            // does not count.
            if (text.equals(t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString())) return span;
        }
        return null;
    }

    /**
     * A finger on v. The touch goes to the nearest view that takes it: v or an ancestor that is (long-)clickable,
     * the item click of a list's row, else the first shown child that takes it (a pager's page), else v itself.
     * That view gets the touch's down and up (a long press holds between them), so a disabled one doesn't react.
     */
    private void touch(View v, boolean hold) {
        Predicate<View> takes = w -> hold ? w.isLongClickable() : w.isClickable();
        View taker = v;
        while (taker != null && !takes.test(taker)) {
            // Going up from a list row before any clickable ancestor is found, a tap becomes the
            // list's item click for that row's position, with no touch events at all.
            if (!hold && taker.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) taker.getParent();
                int position = list.getPositionForView(taker);
                list.performItemClick(taker, position, list.getItemIdAtPosition(position));
                return;
            }
            taker = taker.getParent() instanceof View ? (View) taker.getParent() : null;
        }
        // The touch lands at the center of v. When an ancestor takes it, this rect is shifted
        // below into that ancestor's coordinates so the event still lands over v.
        Rect at = new Rect(0, 0, v.getWidth(), v.getHeight());
        if (taker == null) {
            // When no ancestor takes the touch, the first visible descendant of v that does is
            // touched at its own center, or v itself if there is none.
            List<View> shown = Screens.all(v, w -> takes.test(w) && w.getGlobalVisibleRect(new Rect()));
            taker = shown.isEmpty() ? v : shown.get(0);
            at.set(0, 0, taker.getWidth(), taker.getHeight());
        } else if (taker != v) {
            ((ViewGroup) taker).offsetDescendantRectToMyCoords(v, at);
        }
        // Down and up share the same down time, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        taker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                at.centerX(), at.centerY(), 0));
        // The wait runs 100 ms past the long-press timeout, so the pending long press fires before
        // the up arrives.
        if (hold) pass(ViewConfiguration.getLongPressTimeout() + 100);
        taker.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at.centerX(), at.centerY(), 0));
    }

    private static boolean scrolls(View v) {
        return v instanceof RecyclerView || v instanceof ScrollView || v instanceof AbsListView;
    }

    /**
     * A finger's drag on v through its own touch handling: a list or scroll view is dragged up by about its height
     * (later rows come in), anything else (a wheel) by a finger's width. A pull drags down from its top, on past the
     * rows scrolled above, by about its height more. The finger rests before it lifts, so the drag doesn't fling.
     */
    private void drag(View v, boolean pull) {
        float x = v.getWidth() / 2f;
        float from = pull ? 1 : v.getHeight() - 1;
        // For a scrolling view 800 px tall, a swipe starts at y 799 and moves by -798, ending at y
        // 1. A pull on a RecyclerView scrolled 300 px starts at y 1 and moves by 798 + 300 = 1098.
        // A non-scrolling view moves 48 dp, which is 96 px at density 2.
        float by = scrolls(v) ? v.getHeight() - 2 : 48 * v.getResources().getDisplayMetrics().density;
        if (pull) {
            by += v instanceof RecyclerView ? ((RecyclerView) v).computeVerticalScrollOffset() : v.getScrollY();
        } else {
            by = -by;
        }
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves, each after 10 ms of app time, carry the finger one tenth of the distance
        // each.
        for (int i = 1; i <= 10; i++) {
            pass(10);
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, from + by * i / 10, 0));
        }
        // After the rest, one more move at the end point is sent just before the up, so the last
        // two samples are 200 ms apart with no distance between them.
        pass(200);
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, from + by, 0));
        }
    }

    /** The windows shown, top first: a showing popup, the top screen's showing dialog, the screen. */
    private Map<String, View> windows() {
        // The LinkedHashMap's insertion order is the top-first order that back, find and the
        // printing rely on.
        Map<String, View> roots = new LinkedHashMap<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Only the app's latest popup is considered, and only while it is showing.
        if (popup != null && popup.isShowing()) roots.put("popup", popup.getContentView().getRootView());
        Dialog dialog = dialog();
        if (dialog != null) roots.put("dialog", dialog.getWindow().getDecorView());
        // The activity's simple class name is the key, printed as that window's heading.
        roots.put(top().getClass().getSimpleName(), top().getWindow().getDecorView());
        return roots;
    }

    /** The latest shown dialog still showing over the top screen (not one of a screen under it or gone). */
    private Dialog dialog() {
        // Walks newest first and returns a dialog that is still showing, whose context unwraps to
        // the top activity or to no activity at all.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // Dialog contexts can be wrappers, so base contexts are followed until an Activity or
            // a non-wrapper is reached.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (owner == top() || !(owner instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private Activity top() {
        // On an empty stack peek() gives null and this throws, which is why callers check
        // screens.isEmpty() first.
        return screens.peek().controller.get();
    }

    /** Opens the app's screen the intent names; an intent for another app (dialer, gallery, map) leaves it. */
    private boolean open(Intent intent, int requestCode) throws ClassNotFoundException {
        // An intent without a component is printed and not opened. If it wants a result, the
        // current top is remembered so pick can answer it.
        if (intent.getComponent() == null) {
            System.out.println("== leaves the app: " + intent.toUri(0));
            if (requestCode >= 0) {
                asker = screens.peek();
                askedCode = requestCode;
            }
            return false;
        }
        Screen caller = screens.peek();
        if (caller != null) caller.controller.pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the new screen is fully
        // shown when it is pushed.
        screens.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode));
        // true tells settle() that the stack changed.
        return true;
    }

    /** Lets ms of the app's time go by on the main looper, printing each toast as it shows. */
    private void pass(long ms) {
        // Time passes in steps of at most 25 ms; for example, pass(60) idles 25, then 25, then 10
        // ms, checking for a new toast after each step.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(25, end - SystemClock.uptimeMillis())));
            // Only the latest toast's text is printed, so several toasts within one step appear as
            // one line.
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            toasts = ShadowToast.shownToastCount();
        }
    }

    /**
     * Lets the app work for a second of its time (main looper and network), opens the screens it starts in the
     * order started, closes those that finished, top or under it, handing each result to the screen that asked
     * for it, then prints the popup, the dialog and the screen.
     */
    private void settle() throws Exception {
        // Repeats while a round opened or closed a screen, because a new screen may in turn start
        // or finish another one.
        for (boolean moved = true; moved && !screens.isEmpty(); ) {
            // Forty rounds of 25 ms app time plus 25 ms real sleep, so work on other threads, such
            // as network calls, also gets real time to finish.
            for (int i = 0; i < 40; i++) {
                pass(25);
                Thread.sleep(25);
            }
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) started.push(next);
            moved = false;
            // Each open() pushes, so the last one opened ends on top. Intents for other apps add
            // nothing and leave moved false.
            for (ShadowActivity.IntentForResult each : started) moved |= open(each.intent, each.requestCode);
            Screen before = screens.peek();
            // Iterates a copy because screens is changed inside the loop; every finishing screen
            // is removed, not only the top one.
            for (Screen done : new ArrayList<>(screens)) {
                if (!done.controller.get().isFinishing()) continue;
                screens.remove(done);
                ShadowActivity finished = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                // The result goes back only if the caller is still on the stack; a caller that
                // finished in the same round gets nothing.
                if (done.requestCode >= 0 && screens.contains(done.caller)) {
                    shadowOf(done.caller.controller.get()).callOnActivityResult(done.requestCode,
                            finished.getResultCode(), finished.getResultIntent());
                }
                moved = true;
            }
            // before is read after the new screens were opened, so only a screen uncovered by a
            // finish is started and resumed here.
            if (!screens.isEmpty() && screens.peek() != before) screens.peek().controller.start().resume();
        }
        // Every screen has finished: nothing is printed, and the command loop ends on its next
        // check.
        if (screens.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        windows().forEach((name, root) -> {
            System.out.println("== " + name);
            dump(root, "");
        });
    }

    private static void dump(View v, String indent) {
        // Hidden and gone subtrees are skipped entirely.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            // a generated id (no package part) has no name
            line.append(v.getId() >>> 24 != 0 ? " id/" + v.getResources().getResourceEntryName(v.getId()) : " id=" + v.getId());
        }
        // Texts are printed in quotes, empty ones included.
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

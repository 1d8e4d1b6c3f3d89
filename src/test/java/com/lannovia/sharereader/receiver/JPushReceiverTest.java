/*
 * Broadcasts a notification-opened intent to the app and checks which screens JPushReceiver
 * starts, depending on whether any of the app's activities is open. With none open, the book city
 * starts in a new task and the WebActivity with the notification's url and title starts above it.
 * With an activity running, only the WebActivity starts, and it carries FLAG_ACTIVITY_NEW_TASK
 * itself. The url and title ride in EXTRA_EXTRA as a JSON object.
 */
package com.lannovia.sharereader.receiver;

import android.app.Application;
import android.content.Intent;

import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.UI.other.WebActivity;
import com.lannovia.sharereader.UI.person.AdviceActivity;
import com.lannovia.sharereader.global.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An opened push notification, delivered through the manifest's registration of JPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private static void assertStarted(ShadowApplication app, Class<?> screen, int flags, boolean withPage) {
        Intent started = app.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Only the NEW_TASK bit is compared, so any other flags on the intent don't matter.
        assertEquals(flags, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(withPage ? "http://127.0.0.1/page/notice/1" : null, started.getStringExtra("url"));
        assertEquals(withPage ? "到馆通知" : null, started.getStringExtra("title"));
    }

    @Test
    public void anOpenedNotificationOpensItsPageOverTheBookCityUnlessTheAppIsRunning() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(context);
        // Package and category are both the app's package so that the receiver registered in the
        // manifest matches the broadcast.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http://127.0.0.1/page/notice/1\",\"title\":\"到馆通知\"}");

        // Empties AppManager's activity stack so that the app counts as not running.
        AppManager.getAppManager().finishAllActivity();
        context.sendBroadcast(opened);
        // The broadcast is delivered only once the main looper runs.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity hands back the latest first: the page on top, then the book city beneath it
        assertStarted(app, WebActivity.class, 0, true);
        assertStarted(app, BookCityActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, false);
        // Exactly two screens were started.
        assertNull(app.getNextStartedActivity());

        ActivityController<AdviceActivity> running = Robolectric.buildActivity(AdviceActivity.class).setup();
        // With AdviceActivity built and counted as running, the starts recorded so far are cleared
        // before the second broadcast.
        app.clearNextStartedActivities();
        context.sendBroadcast(opened);
        ShadowLooper.idleMainLooper();
        assertStarted(app, WebActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, true);
        assertNull(app.getNextStartedActivity());
        running.destroy();
    }
}

/*
 * Checks the app's start sequence under Robolectric against the shared test server. A first launch
 * of SplashActivity shows the protocol dialog. Agreeing saves protocol/isAgree and moves on to
 * GuideActivity, whose last page opens BookCityActivity and clears guide/isFirstEnter. Disagreeing
 * must end the process with status 0, and a start with both flags already set skips the dialog and
 * opens the book city after a 2000 ms delay.
 */
package com.lannovia.sharereader.UI;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.bookcity.activity.BookCityActivity;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The protocol dialog on a first run, the splash, the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void agreeingIsSavedAndOpensTheGuideWhoseLastPageOpensTheBookCity() {
        // setup() runs the activity through its visible lifecycle; the dialog is then expected to
        // be the latest one shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());

        protocol.findViewById(R.id.tv_agree).performClick();

        // After the click, the dialog has to be dismissed and the agreement saved under the
        // "protocol" file.
        assertFalse(protocol.isShowing());
        assertTrue(SpUtil.getBoolean("protocol", "isAgree", false));
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is built from the very intent the splash started, so any extras it carried are
        // kept.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        // A click on the first child must start nothing.
        pager.getChildAt(0).performClick();
        assertNull("only the last page opens the book city", shadowOf(guide).getNextStartedActivity());

        // The third item is made current before its child is clicked; this test then expects that
        // click to open the book city.
        pager.setCurrentItem(2);
        pager.getChildAt(2).performClick();
        assertEquals(BookCityActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The default true is passed, so this assertion passes only if the guide actually wrote
        // false.
        assertFalse(SpUtil.getBoolean("guide", "isFirstEnter", true));
    }

    @Test
    public void disagreeingEndsTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog protocol = ShadowDialog.getLatestDialog();
        // The dialog is captured before the click because the click is expected to exit.
        // assertExits fails unless the status is exactly 0.
        TestServer.assertExits("不同意", () -> protocol.findViewById(R.id.tv_disagree).performClick());
        // Checked with the default false, so it proves the disagree path stores no agreement.
        assertFalse(SpUtil.getBoolean("protocol", "isAgree", false));
    }

    @Test
    public void aLaterStartGoesToTheBookCityAfterTheSplashDelay() {
        // Both flags are written before the activity is built, which makes this a later start and
        // not a first run.
        SpUtil.putBoolean("protocol", "isAgree", true);
        SpUtil.putBoolean("guide", "isFirstEnter", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is started until the splash delay has run on the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances the paused main looper by 2000 ms, enough for the delayed start to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(BookCityActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

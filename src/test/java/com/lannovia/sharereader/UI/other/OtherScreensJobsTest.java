/*
 * Checks several small screens against TestServer: the QR code screen fetches the user's code
 * once, caches it and saves it as an image; the share screen loads its rules and sends an unbound
 * user to login; a content page and a web page load what their intents name; and the big image is
 * saved after a long press. Tests that need a user register and log in first, which sets the
 * current user these screens read. Every Screens.holdRequests call is paired with
 * RxJavaPlugins.reset in a finally block, so its RxJava hooks never reach later tests.
 */
package com.lannovia.sharereader.UI.other;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.sharereader.R;
import com.lannovia.sharereader.Screens;
import com.lannovia.sharereader.TestServer;
import com.lannovia.sharereader.UI.login.LoginActivity;
import com.lannovia.sharereader.cache.CurrentUserManager;
import com.lannovia.sharereader.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code, sharing the app, a content page, a web page and the big image. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString();
    }

    private static void savedToast() {
        // String.valueOf turns the null that stands for no toast yet into text, so startsWith
        // never throws; startsWith also allows more text after the prefix.
        TestServer.idleUntil("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存图片成功"));
    }

    @Test
    public void myQrCodeIsFetchedOnceThenCachedAndSaved() {
        TestServer.register("13932000001");
        TestServer.login("13932000001", "123456");
        // Saving writes to external storage, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals("13932000001", ((TextView) qr.findViewById(R.id.activity_qrcode_phone_tv)).getText().toString());
        // The code has been fetched once the current user's info holds a non-empty qrcode.
        TestServer.idleUntil("qr code", () -> !CurrentUserManager.getCurrentUser().getInfo().getQrcode().isEmpty());
        qr.findViewById(R.id.title_right_text).performClick();
        savedToast();

        // Clearing the toasts keeps the second save check from passing on the first screen's
        // toast.
        ShadowToast.reset();
        // With requests held, this second screen can only save the code if it reuses the one
        // cached on the current user.
        Screens.holdRequests();
        try {
            QRCodeActivity cached = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
            cached.findViewById(R.id.title_right_text).performClick();
            savedToast();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theShareScreenShowsItsRulesAndSharesOnlyWhenPhoneBound() {
        TestServer.register("13933000001");
        TestServer.login("13933000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The title switches to the rules title only once the rules have loaded.
        TestServer.idleUntil("rules", () -> "分享规则".equals(title(share)));
        assertTrue(((TextView) share.findViewById(R.id.activity_share_rule_tv)).getText().toString().contains("邀请好友注册"));

        share.findViewById(R.id.activity_share_share_btn).performClick();
        // The share dialog is found by one of its labels; its last row holds the platforms, and
        // the first platform is tapped.
        ViewGroup items = (ViewGroup) ((ViewGroup) Screens.dialogWith("朋友圈").findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup platforms = (ViewGroup) items.getChildAt(items.getChildCount() - 1);
        platforms.getChildAt(0).performClick();
        // That platform's app is not installed in the test environment, so sharing fails with a
        // toast.
        Screens.toast("分享失败,您还未安装微信");

        // With is_bank_phone set to "0", the share button opens the login screen instead of the
        // dialog.
        SpUtil.putString("is_bank_phone", "0");
        share.findViewById(R.id.activity_share_share_btn).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aContentPageShowsItsTitleAndPage() {
        PublicContentActivity content = Robolectric.buildActivity(PublicContentActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        // Type "1" loads the page whose title is checked here; the title appears only after the
        // server answers.
        TestServer.idleUntil("the page", () -> "关于我们".equals(title(content)));
        WebView web = content.findViewById(R.id.webView);
        // The page is loaded as HTML through loadDataWithBaseURL, not from a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("共享阅读让附近的书城与读者相连"));
    }

    @Test
    public void theWebScreenLoadsItsUrlAndKeepsLinksInside() {
        // Calling start again returns the server's base address, used to build a page URL.
        String url = TestServer.start() + "/page/1";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "活动")).setup().get();
        WebView view = web.findViewById(R.id.activity_web_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("活动", ((TextView) web.findViewById(R.id.activity_web_title_tv)).getText().toString());
        // Returning true while loading the link in the same WebView keeps navigation inside the
        // screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "?next"));
        assertEquals(url + "?next", shadowOf(view).getLastLoadedUrl());

        // A blank URL leaves the WebView with nothing loaded.
        WebActivity blank = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", " ")).setup().get();
        assertNull(shadowOf((WebView) blank.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
    }

    @Test
    public void theBigImageShowsAndALongPressSavesIt() {
        BigImageActivity big = Robolectric.buildActivity(BigImageActivity.class,
                new Intent().putExtra("imageurl", TestServer.start() + "/img/cover_1.png")).setup().get();
        ImageView image = big.findViewById(R.id.bigimageactivity_image);
        // The image loads asynchronously; a BitmapDrawable shows it has arrived.
        TestServer.idleUntil("image", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // A long press is simulated: down, then one second of idle time so the long-press timeout
        // fires, then up with the same down time.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
        Screens.dialog().findViewById(R.id.saveimage_btn).performClick();
        Screens.toast("保存图片成功");
        // Exactly one .jpg lands in the folder, and saving leaves the screen open.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "zhiliao").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertFalse(big.isFinishing());
    }
}

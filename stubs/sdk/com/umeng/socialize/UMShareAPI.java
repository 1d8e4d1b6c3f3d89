// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: sign-in through
// QQ/WeChat. A plain stand-in: no QQ or WeChat client is installed on this machine.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in. No platform client is installed here, so {@link #isInstall} answers false
 * and every sign-in attempt ends, on the main looper, in the listener's onError.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The served common library takes a share SDK without this field for one too old for it, and toasts so. */
    public static boolean isZyb;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Whether the platform's client app is installed: never, here.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Asks the platform's client to authorise this app; fails as there is no client.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        failLater(platform, ACTION_AUTHORIZE, listener);
    }

    /**
     * Asks the platform's client for the user's profile; fails as there is no client.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        failLater(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Would hand a client's answer back to a pending sign-in or share. No client is ever
     * started, so there is never one to hand over.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void failLater(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener != null) {
            failLater(platform, t -> listener.onError(platform, action, t));
        }
    }

    /** Takes the error a sign-in or share ends in. */
    interface ErrorReport {
        void onError(Throwable t);
    }

    /**
     * Later, on the main looper, hands {@code report} the error every sign-in and share ends in
     * here: there is no client app for {@code platform}.
     */
    static void failLater(final SHARE_MEDIA platform, final ErrorReport report) {
        MAIN.post(() -> report.onError(new IllegalStateException("No " + platform + " client app is installed")));
    }
}

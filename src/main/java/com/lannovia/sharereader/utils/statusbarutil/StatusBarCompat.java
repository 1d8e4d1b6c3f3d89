/*
 * Both methods act on the activity's Window. setStatusBarColor needs Lollipop and does nothing
 * below it. translucentStatusBar uses a transparent coloured bar from Lollipop on and the older
 * translucent flag on KitKat.
 */
package com.lannovia.sharereader.utils.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets the status bar's colour, or makes it translucent, through the activity's Window. Below
 * Lollipop the status bar colour cannot be set, so only translucency is applied there.
 */
public class StatusBarCompat {

    /**
     * Gives the status bar the colour color (ARGB).
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour, so it is cleared first. Without
        // DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Gives the status bar the RGB of color with the opacity alpha (0 transparent to 255 opaque).
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // Only the RGB of color is kept: 0xFF3F51B5 with alpha 128 becomes 0x803F51B5.
        setStatusBarColor(activity, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Lets the content draw behind a fully transparent status bar. BaseActivity passes
     * hideStatusBarBackground true.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lays the content out under the status bar, and LAYOUT_STABLE keeps
            // the insets steady. OR-ing keeps the flags already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so the system's translucent bar is used instead;
            // below KitKat nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

// Stand-in for the XRecyclerView library's sliding-row helpers (com.jcodecraeer.xrecyclerview.slidingbutton),
// which are not served: screen measurement.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.content.Context;

/**
 * Screen size helper for sizing a sliding row's content to the screen.
 */
public class Utils {

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

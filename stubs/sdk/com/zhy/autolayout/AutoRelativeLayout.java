// Stand-in for the AutoLayout library (com.zhy.autolayout), which is not served: a plain RelativeLayout.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used in layouts under the AutoLayout name. Sizes are taken as written (no rescaling
 * to a design screen).
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

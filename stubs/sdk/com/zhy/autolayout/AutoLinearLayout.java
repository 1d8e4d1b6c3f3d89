// Stand-in for the AutoLayout library (com.zhy.autolayout), which is not served: a plain LinearLayout.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used in layouts under the AutoLayout name. Sizes are taken as written (no rescaling
 * to a design screen).
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

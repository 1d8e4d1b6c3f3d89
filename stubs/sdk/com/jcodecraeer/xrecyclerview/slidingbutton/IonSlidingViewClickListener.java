// Stand-in for the XRecyclerView library's sliding-row helpers (com.jcodecraeer.xrecyclerview.slidingbutton),
// which are not served: the row click callbacks an adapter hands to its screen.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.view.View;

/**
 * Clicks on a swipe-to-reveal row: the row itself, or its revealed delete button.
 */
public interface IonSlidingViewClickListener {

    void onItemClick(View view, int position);

    void onDeleteBtnCilck(View view, int position);
}

// Stand-in for the Banner 1.x library (com.youth.banner), which is not served: the click callback of Banner.
package com.youth.banner.listener;

/**
 * Told which page of a {@link com.youth.banner.Banner} was tapped.
 */
public interface OnBannerListener {

    /**
     * @param position index of the tapped page in the list given to setImages
     */
    void OnBannerClick(int position);
}

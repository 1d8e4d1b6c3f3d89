// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: one share board item.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One item of a share board: its keyword, the text shown and the platform it shares to.
 */
public class SnsPlatform {

    /** Identifies the item; for a platform it is the platform's name. */
    public String mKeyword;
    /** The text shown on the board. */
    public String mShowWord;
    /** The platform, or null for an item that is not one. */
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mKeyword = platform.name();
        this.mShowWord = platform.getShowWord();
        this.mPlatform = platform;
    }
}

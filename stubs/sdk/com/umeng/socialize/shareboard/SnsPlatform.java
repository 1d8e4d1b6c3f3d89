// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: one share board item.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One item of a share board, known by its keyword.
 */
public class SnsPlatform {

    /** Identifies the item; for a platform it is the platform's name. */
    public String mKeyword;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mKeyword = platform.name();
    }
}

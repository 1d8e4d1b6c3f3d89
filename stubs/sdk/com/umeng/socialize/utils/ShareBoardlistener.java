// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the share board's tap callback.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Told which item of a share board was tapped. {@code media} is the item's platform, or null for
 * an item that is not a platform.
 */
public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}

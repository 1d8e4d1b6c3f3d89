// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: a shared picture.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture to share, by URL. No share reaches a platform here, so the URL is not kept.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }
}

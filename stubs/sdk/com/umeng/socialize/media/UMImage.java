// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: a shared picture.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture to share, by URL.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}

// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: a shared web page card.
package com.umeng.socialize.media;

/**
 * A web page to share: its URL, title, thumbnail and description. No share reaches a platform
 * here, so they are not kept.
 */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}

// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: a shared web page card.
package com.umeng.socialize.media;

/**
 * A web page to share: its URL, title, thumbnail and description.
 */
public class UMWeb {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the platforms.
package com.umeng.socialize.bean;

/**
 * The share and sign-in platforms, each with the name a share board shows for it.
 */
public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈"),
    SINA("新浪微博");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /**
     * The platform's name as shown to the user.
     */
    public String getShowWord() {
        return showWord;
    }
}

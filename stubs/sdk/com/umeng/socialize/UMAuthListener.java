// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the sign-in callbacks.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told how a third-party sign-in (authorisation or profile fetch) went.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /**
     * @param data the platform's answer, e.g. "uid", "openid", "name", "iconurl", "gender"
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

/*
 * Stand-in for Umeng's UMAuthListener (not served by any registry here): the outcome of a
 * third-party sign-in (doOauthVerify) or of a profile query (getPlatformInfo), with its data map.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

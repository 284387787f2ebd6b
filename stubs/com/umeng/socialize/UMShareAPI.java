/*
 * Stand-in for Umeng's UMShareAPI (not served by any registry here): third-party sign-in without
 * a real account. doOauthVerify and getPlatformInfo complete on the main thread through the
 * listener given, with the fields the app reads, made from the chosen platform and the device:
 * a stable uid (a name-based UUID of the platform name and the device's ANDROID_ID, or its
 * device id), a nickname made from it, gender male and no head picture. The app then goes on to
 * its own server with them.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        String uid = uid(platform);
        data.put("uid", uid);
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN) {
            data.put("openid", uid);
        }
        complete(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = uid(platform);
        String shortId = uid.substring(0, 6);
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        switch (platform) {
            case QQ:
                data.put("openid", uid);
                data.put("screen_name", "QQ用户" + shortId);
                data.put("gender", "男");
                data.put("profile_image_url", "");
                break;
            case WEIXIN:
                data.put("openid", uid);
                data.put("nickname", "微信用户" + shortId);
                data.put("gender", "1");
                data.put("headimgurl", "");
                break;
            case SINA:
                try {
                    JSONObject result = new JSONObject();
                    result.put("idstr", uid);
                    result.put("name", "微博用户" + shortId);
                    result.put("gender", "m");
                    result.put("avatar_large", "");
                    data.put("result", result.toString());
                } catch (JSONException e) {
                    fail(platform, ACTION_GET_PROFILE, e, listener);
                    return;
                }
                break;
            default:
                data.put("screen_name", platform.name() + shortId);
                break;
        }
        complete(platform, ACTION_GET_PROFILE, data, listener);
    }

    /** Nothing of the stand-in runs in another screen, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    private void fail(final SHARE_MEDIA platform, final int action, final Throwable t,
                      final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, t);
            }
        });
    }

    /** The same platform on the same device always gives the same uid. */
    private String uid(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                device = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                device = null;
            }
        }
        String seed = platform.name() + ":" + (device == null ? "" : device);
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}

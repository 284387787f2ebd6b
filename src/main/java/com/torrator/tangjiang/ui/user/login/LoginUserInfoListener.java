/*
 * Turns a UMeng platform's profile answer into a call to the login screen's loginByThirdParty. The
 * platform decides which map keys give the id, avatar and name, and how the gender is read. Other
 * platforms, a null map, an error or a cancel only show a toast.
 */
package com.torrator.tangjiang.ui.user.login;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.torrator.tangjiang.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 class LoginUserInfoListener implements UMAuthListener {


    final LoginAuthListener authListener;

    LoginUserInfoListener(LoginAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        // A null profile map cannot be read, so handling stops after the toast.
        if (map == null) {
            ToastUtils.showToast(authListener.loginActivity, "获取信息异常");
            return;
        }
        // gender is sent as "1" for female users and "0" otherwise
        if (share_media.equals(SHARE_MEDIA.QQ)) {
            // QQ sends gender as text: the Chinese word for female gives "1", and any other value
            // or a missing key gives "0".
            String gender = "女".equals(map.get("gender")) ? "1" : "0";
            authListener.loginActivity.loginByThirdParty(map.get("openid"), gender, map.get("profile_image_url"), map.get("screen_name"), "qq");
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            // Here a gender of "2" counts as female; "1" or a missing key becomes "0".
            String gender = "2".equals(map.get("gender")) ? "1" : "0";
            authListener.loginActivity.loginByThirdParty(map.get("openid"), gender, map.get("headimgurl"), map.get("nickname"), "wechat");
        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
            JSONObject object;
            try {
                // This platform puts its profile as JSON text under "result"; optString does not
                // throw for a missing field.
                object = new JSONObject(map.get("result"));
                String gender = "f".equals(object.optString("gender")) ? "1" : "0";
                authListener.loginActivity.loginByThirdParty(object.optString("idstr"), gender, object.optString("avatar_large"), object.optString("name"), "weibo");
            } catch (JSONException e) {
                // A malformed result is only logged, so neither a login call nor a toast follows.
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(authListener.loginActivity, "登录异常");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        ToastUtils.showToast(authListener.loginActivity, "获取信息失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastUtils.showToast(authListener.loginActivity, "取消用户信息");
    }
}

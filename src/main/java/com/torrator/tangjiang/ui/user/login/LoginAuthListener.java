/*
 * Handles a UMeng third-party authorization for the login screen. Success starts a profile request
 * for the same platform, and a LoginUserInfoListener takes the answer, reaching the screen back
 * through this object's fields. An error or a cancel only shows a toast.
 */
package com.torrator.tangjiang.ui.user.login;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.torrator.tangjiang.util.ToastUtils;

import java.util.Map;

 class LoginAuthListener implements UMAuthListener {
    final LoginActivity loginActivity;
    final UMShareAPI shareApi;

    LoginAuthListener(LoginActivity activity, UMShareAPI api) {
        loginActivity = activity;
        shareApi = api;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

        // The auth map is not read; the account data comes from the profile answer instead.
        shareApi.getPlatformInfo(loginActivity, share_media, new LoginUserInfoListener(this));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        ToastUtils.showToast(loginActivity, "授权失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastUtils.showToast(loginActivity, "取消获取授权");
    }
}

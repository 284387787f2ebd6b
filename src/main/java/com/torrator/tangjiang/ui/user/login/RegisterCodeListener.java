/*
 * Handles the answer to the registration request. A 200 status reports success, keeps the new user
 * id on the register screen and starts the follow-up login. A 403 status opens the update dialog,
 * and any other status reports a wrong code.
 */
package com.torrator.tangjiang.ui.user.login;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

 class RegisterCodeListener implements Response.Listener<String> {
    final RegisterActivity activity;

    RegisterCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        Log.d("RegisterActivity", s);
        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "注册成功");

            // This must be set before loginAfterRegister, since RegisterCallback reads it when
            // that login answers.
            activity.registeredUserId = GsonParser.parseUserData(s).getData().getId();

            activity.loginAfterRegister();

        } else if (GsonParser.parseBaseData(s).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, s);
        }else {
            ToastUtils.showToast(activity, "验证码输入有误");
        }

    }
}

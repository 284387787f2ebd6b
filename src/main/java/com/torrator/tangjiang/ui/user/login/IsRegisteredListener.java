/*
 * Handles the reply to the isRegistered query from LoginActivity.checkRegistered and decides
 * whether password login goes ahead. A 200 status with a true data flag leads to
 * loginWithPassword. A false flag asks the user to register first. A 403 status opens the update
 * dialog with the raw reply, and any other status shows nothing.
 */
package com.torrator.tangjiang.ui.user.login;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class IsRegisteredListener implements Response.Listener<String> {
    final LoginActivity activity;

    IsRegisteredListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d(LoginActivity.TAG, "isRegister" + response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            if (GsonParser.parseMessage(response).isData()) {
                // The password box is checked only after the server confirms the number, so an
                // unregistered number gets the register prompt even when the password is empty.
                if (activity.passwordInput.getText().toString().length() == 0) {
                    ToastUtils.showToast(activity, "密码不能为空！");
                } else {
                    activity.loginWithPassword();
                }
            } else {
                ToastUtils.showToast(activity, "该手机号尚未注册，请先注册");
            }
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, response);
        }
    }
}

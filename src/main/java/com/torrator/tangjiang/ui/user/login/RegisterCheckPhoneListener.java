/*
 * Handles the server's answer to a check on whether the typed phone number is already registered.
 * With a 200 status, a true data flag means the number is taken and only a toast shows. A false
 * flag starts the code button's countdown and requests a verification code for that number. A 403
 * status opens the update dialog, and other statuses are ignored.
 */
package com.torrator.tangjiang.ui.user.login;

import android.graphics.Color;
import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.util.CodeCountDownTimer;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VerifyCodeRequester;

 class RegisterCheckPhoneListener implements Response.Listener<String> {
    final RegisterActivity activity;

    RegisterCheckPhoneListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {

        Log.d("RegisterActivity", s);
        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {

            if (GsonParser.parseMessage(s).isData()) {
                ToastUtils.showToast(activity, "该手机号码已被注册");

            } else {
                // The countdown starts before the code request is sent, so the button is already
                // on its timer while the request is in flight.
                new CodeCountDownTimer(activity.codeButton, Color.BLACK, Color.BLACK).start();

                String codeUrl = AppConfig.BASE_URL + "/service/app/userController/sendMessageCode";

                VerifyCodeRequester.requestVerifyCode(activity.codeButton, codeUrl, activity, activity.phoneInput.getText().toString(),
                        "1", "RegisterActivity", activity.requestQueue, activity.deviceId);
            }
        }else if (GsonParser.parseBaseData(s).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, s);
        }
    }
}

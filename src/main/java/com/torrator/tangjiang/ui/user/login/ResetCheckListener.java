/*
 * Handles the reply to the account-existence check on ResetActivity. If the parsed message's data
 * flag is false, it shows a not-found toast. Otherwise, when the status code is 200, it starts the
 * code button's countdown and asks the server to send a verification code to the entered phone
 * number, using the activity's queue and device id.
 */
package com.torrator.tangjiang.ui.user.login;

import android.graphics.Color;
import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.util.CodeCountDownTimer;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VerifyCodeRequester;

class ResetCheckListener implements Response.Listener<String>{

    final ResetActivity activity;

    ResetCheckListener(ResetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {

        Log.d("ResetActivity", s);
        if (!GsonParser.parseMessage(s).isData()) {
            ToastUtils.showToast(activity, "这个账号不存在啊");
        } else {

            // Account exists: start the countdown and request a verification code
            if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
                new CodeCountDownTimer(activity.getCodeButton, Color.WHITE, Color.WHITE).start();
                // The phone number is read from the input when the reply arrives, not when the
                // check was sent. An edit made while the check was in flight is therefore what
                // gets sent. The "3" argument and the "ResetActivity" tag are passed as given.
                VerifyCodeRequester.requestVerifyCode(activity.getCodeButton, AppConfig.BASE_URL
                        + "/service/app/userController/sendMessageCode", activity, activity.phoneInput.getText().toString(), "3",
                        "ResetActivity", activity.requestQueue, activity.deviceId);
            }
        }
    }
}

/*
 * Handles the reply to the account-exists check on the reset screen. With status 200 and a true
 * data flag, the send-code button starts its countdown and a type "3" code request goes out for
 * the typed phone number. A false flag shows a toast, and 403 opens the update dialog.
 */
package com.torrator.tangjiang.ui.user;

import android.graphics.Color;

import com.android.volley.Response;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.util.CodeCountDownTimer;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.util.VerifyCodeRequester;

// 账号存在时开始倒计时并发送重置验证码
class IsRegisteredSuccessListener implements Response.Listener<String> {
	final ResetActivity activity;

	IsRegisteredSuccessListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			if (GsonParser.parseMessage(response).isData()) {
				// The countdown starts before the code request is queued, using the button and the
				// white text colours.
				new CodeCountDownTimer(activity.sendCodeButton, Color.WHITE, Color.WHITE).start();
				VerifyCodeRequester.requestVerifyCode(activity.sendCodeButton,
						ApiConfig.baseUrl + "/service/app/userController/sendMessageCode", activity,
						activity.phoneEditText.getText().toString(), "3", "ResetActivity",
						activity.requestQueue, activity.deviceId);
			} else {
				ToastUtils.showToast(activity, "这个账号不存在啊");
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}
}

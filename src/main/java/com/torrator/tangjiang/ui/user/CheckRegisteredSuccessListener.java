/*
 * Handles the check of whether the phone number is already registered: a registered number gets a
 * toast, and an unregistered one starts the button's countdown and requests a registration code.
 * Status 403 opens the update dialog; other codes do nothing.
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

// 手机号未注册时开始倒计时并发送注册验证码
class CheckRegisteredSuccessListener implements Response.Listener<String> {
	final RegisterActivity activity;

	CheckRegisteredSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			// A true data flag leads to the already-registered toast; false leads to sending a
			// code.
			if (GsonParser.parseMessage(response).isData()) {
				ToastUtils.showToast(activity, "该手机号码已被注册");
			} else {
				// The countdown starts before the code request is sent, on the same button passed
				// to the requester.
				new CodeCountDownTimer(activity.checkPhoneButton, Color.BLACK, Color.BLACK).start();
				VerifyCodeRequester.requestVerifyCode(activity.checkPhoneButton,
						ApiConfig.baseUrl + "/service/app/userController/sendMessageCode", activity,
						activity.phoneEdit.getText().toString(), "1", "RegisterActivity",
						activity.requestQueue, activity.deviceId);
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}
}

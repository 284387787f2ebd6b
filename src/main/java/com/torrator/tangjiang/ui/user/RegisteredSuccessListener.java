/*
 * Handles the is-registered check on LoginActivity. With status 200 and a true data flag it logs
 * in unless the password field is empty. A false flag asks the user to register first, 403 opens
 * the update dialog, and other statuses are ignored.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 手机号已注册才登录，未注册则提示先注册
class RegisteredSuccessListener implements Response.Listener<String> {
	final LoginActivity activity;

	RegisteredSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			if (GsonParser.parseMessage(response).isData()) {
				if (activity.passwordInput.getText().toString().length() == 0) {
					ToastUtils.showToast(activity, "密码不能为空！");
				} else {
					activity.login();
				}
			} else {
				ToastUtils.showToast(activity, "该手机号尚未注册，请先注册");
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}
}

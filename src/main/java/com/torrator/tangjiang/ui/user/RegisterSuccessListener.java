/*
 * Handles the sign-up reply: status 200 shows a toast and calls login on RegisterActivity, 403
 * opens the update dialog, and every other status is shown as a wrong verification code.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 注册成功后用同一手机号和密码登录
class RegisterSuccessListener implements Response.Listener<String> {
	final RegisterActivity activity;

	RegisterSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			ToastUtils.showToast(activity, "注册成功");
			activity.login();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "验证码输入有误");
		}
	}
}

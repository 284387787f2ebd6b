/*
 * Handles the LoginActivity login reply. Status 200 stores the user through
 * LoginSuccessListener.saveUser, shows a toast and closes the screen. Status 403 opens the update
 * dialog, and every other status is reported as a wrong password.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 登录成功后保存用户信息并关闭登录页
class LoginScreenSuccessListener implements Response.Listener<String> {
	final LoginActivity activity;

	LoginScreenSuccessListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			LoginSuccessListener.saveUser(activity, response);
			ToastUtils.showToast(activity, "登录成功");
			activity.finish();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "密码错误，请检查");
		}
	}
}

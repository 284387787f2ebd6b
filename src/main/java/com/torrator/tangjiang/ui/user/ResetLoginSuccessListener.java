/*
 * Handles the login made after a password reset: status 200 stores the user with
 * LoginSuccessListener.saveUser and closes ResetSuccessActivity without a toast, 403 opens the
 * update dialog, and other statuses show a retry toast.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 重置后登录成功：保存用户信息并关闭页面
class ResetLoginSuccessListener implements Response.Listener<String> {
	final ResetSuccessActivity activity;

	ResetLoginSuccessListener(ResetSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			LoginSuccessListener.saveUser(activity, response);
			activity.finish();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "登录失败，请重试");
		}
	}
}

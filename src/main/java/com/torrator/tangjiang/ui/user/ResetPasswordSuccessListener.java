/*
 * Handles the reset reply: status 200 calls login on ResetSuccessActivity and then shows that the
 * change is done, 403 opens the update dialog, and other statuses show a retry toast.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 密码重置成功后用新密码登录
class ResetPasswordSuccessListener implements Response.Listener<String> {
	final ResetSuccessActivity activity;

	ResetPasswordSuccessListener(ResetSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.login();
			ToastUtils.showToast(activity, "修改完成");
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "修改失败，请重试");
		}
	}
}

/*
 * Handles the profile update reply: login on RegisterMoreActivity runs first on every reply. Then
 * status 200 shows a success toast, 403 opens the update dialog, and other statuses add nothing
 * more.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 资料提交结果
class UpdateUserSuccessListener implements Response.Listener<String> {
	final RegisterMoreActivity activity;

	UpdateUserSuccessListener(RegisterMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.login();
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			ToastUtils.showToast(activity, "信息提交成功");
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}
}

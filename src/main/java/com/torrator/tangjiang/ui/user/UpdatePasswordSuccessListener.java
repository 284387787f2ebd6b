/*
 * Handles the change-password reply: 200 shows a toast and closes UpdatePasswordActivity, 403
 * opens the update dialog, 401 shows the timeout toast, and every other status is taken to mean
 * the old password was wrong.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 修改密码结果
class UpdatePasswordSuccessListener implements Response.Listener<String> {
	final UpdatePasswordActivity activity;

	UpdatePasswordSuccessListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			ToastUtils.showToast(activity, "修改成功");
			activity.finish();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity, R.string.timeout);
		} else {
			ToastUtils.showToast(activity, "原始密码输入有误，请检查！");
		}
	}
}

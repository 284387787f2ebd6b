/*
 * Handles the verification-code check on the reset screen: on status 200 it opens
 * ResetSuccessActivity with the entered code and phone and closes this screen; otherwise it shows
 * a toast or, for 403, the update dialog.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Intent;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 验证码正确时带着手机号和验证码进入设置新密码页
class CheckMessageCodeSuccessListener implements Response.Listener<String> {
	final ResetActivity activity;

	CheckMessageCodeSuccessListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			Intent intent = new Intent(activity, ResetSuccessActivity.class);
			// Both values are read from the fields when the response arrives, not when the request
			// was sent.
			intent.putExtra("code", activity.codeEditText.getText().toString());
			intent.putExtra("phone", activity.phoneEditText.getText().toString());
			activity.startActivity(intent);
			activity.finish();
		} else if (activity.codeEditText.getText().toString().length() == 0) {
			// The empty-field check comes before the 403 case, so with no code entered the
			// empty-code toast wins over the update dialog.
			ToastUtils.showToast(activity, "验证码不能为空");
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "验证码输入有误");
		}
	}
}

/*
 * Volley string request that sends the new password for ResetSuccessActivity; getParams builds the
 * form when Volley builds the body.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.util.PasswordEncryptor;

import java.util.HashMap;
import java.util.Map;

// 重置密码请求，以表单提交手机号、新密码和验证码
class ResetPasswordRequest extends StringRequest {
	final ResetSuccessActivity activity;

	ResetPasswordRequest(ResetSuccessActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		// The phone number comes from the "phone" intent extra and the code from the activity's
		// verifyCode field; only the password is read from this screen, and it is encrypted.
		map.put("loginName", activity.getIntent().getStringExtra("phone"));
		map.put("password", PasswordEncryptor.encrypt(activity.passwordEditText.getText().toString()));
		map.put("checkCode", activity.verifyCode);
		map.put("channel", "yingyongbao");
		map.put("deviceId", activity.deviceId);
		map.put("source", "20");
		map.put("appType", "1");
		map.put("versionCode", "100");
		return map;
	}
}

/*
 * Volley string request that sends the RegisterActivity sign-up form. Volley calls getParams when
 * it builds the request body, so the phone, password and code fields are read at send time.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.util.PasswordEncryptor;

import java.util.HashMap;
import java.util.Map;

// 注册请求，以表单提交手机号、加密后的密码和验证码
class RegisterRequest extends StringRequest {
	final RegisterActivity activity;

	RegisterRequest(RegisterActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", activity.phoneEdit.getText().toString());
		// Only the encrypted password is sent here; LoginSuccessListener later reads the same
		// field as plain text.
		map.put("password", PasswordEncryptor.encrypt(activity.passwordEdit.getText().toString()));
		map.put("headImgUrl", "http://static.example/images/male.png");
		map.put("checkCode", activity.codeEdit.getText().toString());
		// The channel, source, app type and version are fixed values, the same set the reset and
		// profile requests send.
		map.put("channel", "yingyongbao");
		map.put("deviceId", activity.deviceId);
		map.put("source", "20");
		map.put("appType", "1");
		map.put("versionCode", "100");
		return map;
	}
}

/*
 * Volley string request that submits the major and college entered on RegisterMoreActivity,
 * together with its loginName and userId, as form fields.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// 注册后补充资料：以表单提交专业和学校
class UpdateUserRequest extends StringRequest {
	final RegisterMoreActivity activity;

	UpdateUserRequest(RegisterMoreActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> map = new HashMap<String, String>();
		// Joining with "" turns each field into text; a null field is sent as the text "null"
		// rather than throwing.
		map.put("loginName", "" + activity.loginName);
		map.put("id", "" + activity.userId);
		map.put("major", activity.majorEdit.getText().toString());
		map.put("college", activity.collegeEdit.getText().toString());
		map.put("channel", "yingyongbao");
		map.put("deviceId", activity.deviceId);
		map.put("source", "20");
		map.put("appType", "1");
		map.put("versionCode", "100");
		return map;
	}
}

/*
 * Volley error callback for the login request made from LoginActivity; any error only shows the
 * network timeout toast and leaves the screen open for another try.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.ToastUtils;

// 登录请求失败时提示网络超时
class LoginScreenErrorListener implements Response.ErrorListener {
	final LoginActivity activity;

	LoginScreenErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, R.string.network_timeout_hint);
	}
}

/*
 * Volley error callback for the automatic login run from RegisterActivity or RegisterMoreActivity;
 * the two constructors limit the host to those screens, and every error only shows the timeout
 * toast.
 */
package com.torrator.tangjiang.ui.user;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.ToastUtils;

// 自动登录失败时提示网络超时
class LoginErrorListener implements Response.ErrorListener {
	final Activity activity;

	LoginErrorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	LoginErrorListener(RegisterMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, R.string.network_timeout_hint);
	}
}

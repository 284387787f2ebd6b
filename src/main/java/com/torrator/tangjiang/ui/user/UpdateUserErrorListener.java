/*
 * Volley error callback for the profile update from RegisterMoreActivity; any failure only shows
 * the network timeout toast, and no login is started.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.ToastUtils;

// 资料提交失败时提示网络超时
class UpdateUserErrorListener implements Response.ErrorListener {
	final RegisterMoreActivity activity;

	UpdateUserErrorListener(RegisterMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, R.string.network_timeout_hint);
	}
}

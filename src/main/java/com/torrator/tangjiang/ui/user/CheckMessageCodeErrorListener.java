/*
 * Shows the network timeout toast when the code-check request fails at the network level; the
 * reset screen stays as it is.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.ToastUtils;

// 校验验证码失败时提示网络超时
class CheckMessageCodeErrorListener implements Response.ErrorListener {
	final ResetActivity activity;

	CheckMessageCodeErrorListener(ResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, R.string.network_timeout_hint);
	}
}

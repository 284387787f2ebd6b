/*
 * Volley error callback for the express-fee request. It only shows a toast, so expressFee keeps
 * its earlier value and no ticket options are added.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

class OrderFeeErrorListener implements Response.ErrorListener {
	final OrderActivity activity;

	OrderFeeErrorListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, "获取运费信息失败");
	}

}

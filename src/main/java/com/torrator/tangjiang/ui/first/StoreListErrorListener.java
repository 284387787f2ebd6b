/*
 * Volley error callback for the store-list request; it shows a toast and adds no store buttons.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

class StoreListErrorListener implements Response.ErrorListener {
	final OrderActivity activity;

	StoreListErrorListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, "获取店铺地址失败");
	}

}

/*
 * Handles the reply to an order update. A success is only logged under the updateOrder tag, and a
 * network error shows a toast saying the order could not be submitted.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.request.ResultHandler;

class UpdateOrderListener extends ResultHandler {
	final OrderActivity activity;

	UpdateOrderListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("updateOrder", response);
	}

	@Override
	protected void onError(VolleyError error) {
		ToastUtils.showToast(activity, "提交订单失败！");
	}

}

/*
 * Handles the reply to a confirm-receipt request in OrderDetailActivity. On 200 it hides the
 * confirm button, shows a toast and reloads the order detail so the new state is displayed. Status
 * 403 opens the update dialog, and a network error shows a retry toast.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class ConfirmReceiptListener extends ResultHandler{
	final OrderDetailActivity activity;
	
	ConfirmReceiptListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderDetailActivity",response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.sureGetButton.setVisibility(View.GONE);
			ToastUtils.showToast(activity, "已确认收货");
			activity.loadOrderDetail();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

	@Override
	protected void onError(VolleyError error) {
		ToastUtils.showToast(activity, "确认收货失败，请重试");
	}

	
}

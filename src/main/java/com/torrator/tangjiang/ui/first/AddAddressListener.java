/*
 * Handles the server's reply to an add-address request from OrderActivity. On status 200 it stores
 * the returned address id on the activity and opens the pay popup anchored to the given view.
 * Status 403 shows the update dialog, and a network error shows a toast.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class AddAddressListener extends ResultHandler {
	final OrderActivity activity;
	final View view;

	AddAddressListener(OrderActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderActivity", response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			JSONObject object = null;
			try {
				// The status comes from GsonParser, but the id is read from the raw JSON "data"
				// field. A parse failure is only logged, and no popup opens.
				object = new JSONObject(response);
				activity.addressId = object.optString("data");
				activity.showWxPayPopup(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

	@Override
	protected void onError(VolleyError error) {
		ToastUtils.showToast(activity, "添加收货地址失败");
	}

}

/*
 * Handles the order-detail reply in OrderDetailActivity. It hides the loading background first,
 * then on 200 stores the parsed order on the activity and renders it; 403 opens the update dialog.
 * A network error shows the network-slow layout and leaves the loading background as it was.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class OrderDetailListener extends ResultHandler {
	final OrderDetailActivity activity;
	
	OrderDetailListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderDetailActivity",response);
		if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
			activity.loadingBackground.setVisibility(View.INVISIBLE);
		}
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.order = GsonParser.parseOrderData(response).getData();
			activity.showOrder(activity.order);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

	@Override
	protected void onError(VolleyError error) {
		activity.networkSlowLayout.setVisibility(View.VISIBLE);
	}

	
}

/*
 * Result handler that logs a successful reply under the OrderActivity tag and does nothing on an
 * error.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.request.ResultHandler;

class OrderResponseListener extends ResultHandler {
	final OrderActivity activity;
	
	OrderResponseListener(OrderActivity activity){
		this.activity=activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderActivity",response);
	}

	@Override
	protected void onError(VolleyError error) {
		
	}

	
}

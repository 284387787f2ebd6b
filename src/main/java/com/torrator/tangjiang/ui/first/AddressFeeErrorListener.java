/*
 * Volley error callback that reveals the activity's network-slow layout when its request fails.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddressFeeErrorListener implements Response.ErrorListener{
	final OrderActivity activity;
	
	AddressFeeErrorListener(OrderActivity activity){
		this.activity=activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.networkSlowLayout.setVisibility(View.VISIBLE);
	}

	
}

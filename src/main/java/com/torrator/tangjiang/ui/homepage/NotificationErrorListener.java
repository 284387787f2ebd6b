package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.android.volley.VolleyError;

/**
 * When the notification request fails, makes the activity's slow-network view visible and leaves
 * the list and refresh state as they are.
 */
class NotificationErrorListener implements com.android.volley.Response.ErrorListener {

	final NotificationActivity activity;
	
	NotificationErrorListener(NotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.networkSlowView.setVisibility(View.VISIBLE);
	}

}

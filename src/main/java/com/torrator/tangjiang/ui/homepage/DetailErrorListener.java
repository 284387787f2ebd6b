/*
 * When a request for the detail screen fails, makes the slow-network layout visible and changes
 * nothing else.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.android.volley.VolleyError;

class DetailErrorListener implements com.android.volley.Response.ErrorListener {

	final DetailActivity activity;
	
	DetailErrorListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.networkSlowLayout.setVisibility(View.VISIBLE);
	}

}

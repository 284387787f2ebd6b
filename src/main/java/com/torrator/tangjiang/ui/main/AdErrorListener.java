/*
 * Marks the splash screen as having no ad when the ad request fails, so the later MSG_AD step goes
 * straight to the main screen.
 */
package com.torrator.tangjiang.ui.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorListener implements Response.ErrorListener{
	AdErrorListener(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hasAd=false;
	}
}

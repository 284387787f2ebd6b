/*
 * When the homepage request for works fails, makes the fragment's slow-network view visible and
 * leaves the loaded list alone.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.android.volley.VolleyError;

class HomepageWorkErrorListener implements com.android.volley.Response.ErrorListener {

	final HomepageFragment fragment;
	
	HomepageWorkErrorListener(HomepageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.networkSlowView.setVisibility(View.VISIBLE);
	}

}

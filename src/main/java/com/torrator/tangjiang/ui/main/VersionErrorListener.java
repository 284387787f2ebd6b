/*
 * Ignores failures of the update check, so the main screen stays as it is.
 */
package com.torrator.tangjiang.ui.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener{
	VersionErrorListener(MainActivity act){
		activity=act;
	}
	final MainActivity activity;
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}

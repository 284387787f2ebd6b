/*
 * Forwards each decoded response string from Volley to the owning ResultHandler's onSuccess;
 * ResultHandler.getSuccessListener builds a new one for each call.
 */
package com.torrator.tangjiang.request;

import com.android.volley.Response;

class ResponseSuccessListener implements Response.Listener<String> {
	
	final ResultHandler handler;

	ResponseSuccessListener(final ResultHandler handler) {
		super();
		this.handler = handler;
	}


	@Override
	public void onResponse(final String response) {
		handler.onSuccess(response);
	}

}

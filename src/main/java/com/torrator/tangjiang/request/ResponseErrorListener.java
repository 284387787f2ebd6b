/*
 * Adapts Volley's error callback to a ResultHandler by forwarding each VolleyError to its onError
 * method; ResultHandler.getErrorListener creates one per call.
 */
package com.torrator.tangjiang.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResponseErrorListener implements Response.ErrorListener {
	final ResultHandler handler;
	ResponseErrorListener(final ResultHandler handler) {
		super();
		this.handler = handler;
	}
	@Override
	public void onErrorResponse(final VolleyError error) {
		handler.onError(error);
	}
}

/*
 * Follows the same flow as PostTokenRequest, but RequestUtil.putWithTokenCallback builds it with
 * PUT: form parameters go in the body, the stored token is sent as a request header, and the
 * response's token goes to a StringCallback.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class PutTokenRequest extends StringRequest {
	final Map params;
	final String token;
	final StringCallback callback;

	PutTokenRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final Map params, final String token,
			final StringCallback callback) {
		super(method, url, listener, errorListener);
		this.params = params;
		this.token = token;
		this.callback = callback;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A fresh map on each call holds only the token header.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(final NetworkResponse response) {
		// Shadows the token field: it holds the header from the server's reply, or null when
		// absent, and reaches onToken on Volley's network thread before the listener runs.
		String token = response.headers.get("token");
		callback.onToken(token);
		return super.parseNetworkResponse(response);
	}
}

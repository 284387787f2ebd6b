/*
 * Sends a string request with a Cookie header taken from the constructor;
 * RequestUtil.getWithCookie builds it for GET requests.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class CookieRequest extends StringRequest {
	
	final String cookie;

	CookieRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final String cookie) {
		super(method, url, listener, errorListener);
		this.cookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Cookie is the only header this request supplies, and a new map is built each time Volley
		// asks.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", cookie);
		return headers;
	}

}

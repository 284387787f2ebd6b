/*
 * Sends a string request carrying a Cookie header taken from the constructor;
 * RequestUtil.postWithCookieOnly uses it for POST with no body parameters.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class CookiePostRequest extends StringRequest {

	final String cookie;

	CookiePostRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final String cookie) {
		super(method, url, listener, errorListener);
		this.cookie = cookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A fresh map is built on each call, and Cookie is the only header this request supplies.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", cookie);
		return headers;
	}

}

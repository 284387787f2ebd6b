/*
 * Sends form parameters with a "token" request header and reads nothing from the response headers;
 * RequestUtil.postWithParamsAndToken builds it for POST. Unlike the other request types here, it
 * is public.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class TokenParamsRequest extends StringRequest {

	final String token;
	final Map params;

	/**
	 * Token comes before params here, the reverse of PostTokenRequest's order.
	 */
	public TokenParamsRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final String token, final Map params) {
		super(method, url, listener, errorListener);
		this.token = token;
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

}

/*
 * Sends form parameters plus a "token" request header, then passes the "token" header of the
 * response to a StringCallback before the body is decoded; RequestUtil.postWithTokenCallback uses
 * it for POST.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class PostTokenRequest extends StringRequest {
	
	final Map params;
	final String token;
	final StringCallback callback;

	PostTokenRequest(final int method, final String url, final Response.Listener<String> listener,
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
		// The outgoing token is the only header this request supplies; it comes from the
		// constructor, not from earlier responses.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);
		return headers;
	}
	
	@Override 
	protected Response<String> parseNetworkResponse(final NetworkResponse response) { 
		// This local shadows the token field: it is the value the server returned, or null if the
		// header is absent.
		String token = response.headers.get("token");
		callback.onToken(token);
        return super.parseNetworkResponse(response); 
    }
}

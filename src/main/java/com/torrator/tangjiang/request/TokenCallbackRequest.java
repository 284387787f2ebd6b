/*
 * Sends a string request with the caller's token as its only custom header and reports the reply's
 * token header to a StringCallback before the body goes to the listener;
 * RequestUtil.getWithTokenCallback uses it for GET.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class TokenCallbackRequest extends StringRequest {

	final String token;
	final StringCallback callback;
	
	TokenCallbackRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final String token, final StringCallback callback) {
		super(method, url, listener, errorListener);
		this.token = token;
		this.callback = callback;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", token);
		return headers;
	}
	
	@Override 
	protected Response<String> parseNetworkResponse(final NetworkResponse response) { 
		// This local shadows the field: it holds the server's token, or null when the header is
		// missing, and onToken runs on Volley's network thread.
		String token = response.headers.get("token");
		callback.onToken(token);
        return super.parseNetworkResponse(response); 
    }

}

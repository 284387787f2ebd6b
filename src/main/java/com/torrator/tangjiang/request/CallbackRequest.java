/*
 * Issues a string request whose parse step reads the response's "token" header and hands it to a
 * StringCallback before the body is decoded; RequestUtil.getWithCallback builds it for GET.
 */
package com.torrator.tangjiang.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

final class CallbackRequest extends StringRequest {

	final StringCallback callback;
	
	CallbackRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final StringCallback callback) {
		super(method, url, listener, errorListener);
		this.callback = callback;
	}
	
	@Override 
	protected Response<String> parseNetworkResponse(final NetworkResponse response) { 
		// An absent header gives null, which is still passed on.
		String token = response.headers.get("token");
		// This runs on Volley's network thread before the listener gets the body, so callback must
		// be non-null.
		callback.onToken(token);
        return super.parseNetworkResponse(response); 
    }

}

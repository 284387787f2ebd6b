/*
 * Sends form parameters with a string request and reports the response's "token" header to a
 * StringCallback before the body reaches the listener; RequestUtil.postWithParamsCallback builds
 * it for POST.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamCallbackRequest extends StringRequest {
	final Map params;
	final StringCallback callback;
	
	ParamCallbackRequest(final int method, final String url, final Response.Listener<String> listener,
			final Response.ErrorListener errorListener, final Map params, final StringCallback callback) {
		super(method, url, listener, errorListener);
		this.params = params;
		this.callback = callback;
	}

	@Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

	@Override 
	protected Response<String> parseNetworkResponse(final NetworkResponse response) { 
		String token = response.headers.get("token");
		// A missing header gives null to onToken.
		callback.onToken(token);
        return super.parseNetworkResponse(response); 
    }

}

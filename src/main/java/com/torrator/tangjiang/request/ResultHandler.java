/*
 * Callers subclass this to receive request outcomes: RequestUtil takes its two listener wrappers,
 * which route Volley's success string to onSuccess and any VolleyError to onError.
 */
package com.torrator.tangjiang.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResultHandler {

	public Response.Listener getSuccessListener() {
		return new ResponseSuccessListener(this);
	}

	public Response.ErrorListener getErrorListener() {
		return new ResponseErrorListener(this);
	}

	protected abstract void onSuccess(String response);

	protected abstract void onError(VolleyError error);

}

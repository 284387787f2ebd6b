/*
 * Sends a string request whose body is the form parameters given at construction;
 * RequestUtil.postWithParams uses it for POST.
 */
package com.torrator.tangjiang.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamsRequest extends StringRequest {
    final Map params;

    ParamsRequest(final int method, final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener,
                  final Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

}

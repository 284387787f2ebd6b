package com.torrator.tangjiang.util.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头带 "token" 的请求，params 不为空时作为表单提交
 */
final class TokenRequest extends StringRequest {

    final String token;
    final Map<String, String> params;

    TokenRequest(int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener, String token, Map<String, String> params) {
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

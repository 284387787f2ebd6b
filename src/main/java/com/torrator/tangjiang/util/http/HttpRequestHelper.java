/*
 * Static helpers that each build one Volley StringRequest, tag it and add it to the given queue,
 * so results come back only through the listener and error listener passed in. The plain GET uses
 * StringRequest itself, while the token variants build a TokenParamsRequest with the token and the
 * form params, which are null for GET. Nothing here waits for an answer or keeps a reference to
 * the request.
 */
package com.torrator.tangjiang.util.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.request.TokenParamsRequest;

import java.util.Map;

/**
 * 以 Volley 的成功、失败监听发请求（其他版本的页面使用）；
 * 带 token 的请求把 token 放进请求头 "token"，和 request.RequestUtil 一样
 */
public class HttpRequestHelper {

    /**
     * GET 请求
     */
    public static void getRequest(RequestQueue requestQueue, String tag, String url,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // The tag is set before add so that cancelAll(tag) on the queue can find the request and
        // cancel it together with the page's other requests.
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 带 token 的 GET 请求
     */
    public static void getRequest(RequestQueue requestQueue, String tag, String url, String token,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new TokenParamsRequest(Request.Method.GET, url, listener, errorListener, token, null);
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 带 token 和表单参数的 POST 请求
     */
    public static void postRequest(RequestQueue requestQueue, String tag, String url, Map<String, String> params, String token,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new TokenParamsRequest(Request.Method.POST, url, listener, errorListener, token, params);
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * 带 token 和表单参数的 PUT 请求
     */
    public static void putRequest(RequestQueue requestQueue, String tag, String url, Map<String, String> params, String token,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // PUT differs from POST only in the method constant; the same token and params go to
        // TokenParamsRequest.
        StringRequest request = new TokenParamsRequest(Request.Method.PUT, url, listener, errorListener, token, params);
        request.setTag(tag);
        requestQueue.add(request);
    }
}

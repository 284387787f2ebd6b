/*
 * A Volley string request tied to a recommendation fragment that supplies no form parameters.
 */
package com.torrator.tangjiang.ui.work;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

class RecommendRequest extends com.android.volley.toolbox.StringRequest {
    final RecommendFragment fragment;


    RecommendRequest(RecommendFragment recommendFragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        fragment = recommendFragment;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns a new empty map on each call, so no parameters are added to the request.
        return new HashMap<>();
    }
}

package com.torrator.tangjiang.ui.work;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

class RecommendRequest extends com.android.volley.toolbox.aa {
    final RecommendFragment fragment;


    RecommendRequest(RecommendFragment recommendFragment, int i, String s, com.android.volley.m.b listener, com.android.volley.m.a errorListener) {
        super(i, s, listener, errorListener);
        fragment = recommendFragment;
    }

    @Override
    protected Map<String, String> p() throws AuthFailureError {
        // Sends no form parameters. All request data is in the URL.
        return new HashMap<>();
    }
}

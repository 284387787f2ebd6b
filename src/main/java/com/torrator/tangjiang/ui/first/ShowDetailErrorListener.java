package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley errors for the detail request are ignored, so the loading layer may stay visible.
 */
class ShowDetailErrorListener implements Response.ErrorListener {

    final ShowDetailActivity activity;

    ShowDetailErrorListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}

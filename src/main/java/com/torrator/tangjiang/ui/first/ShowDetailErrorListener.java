package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed detail request shows the slow network layout over the loading layer.
 */
class ShowDetailErrorListener implements Response.ErrorListener {

    final ShowDetailActivity activity;

    ShowDetailErrorListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
    }
}

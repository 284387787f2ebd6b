/*
 * Volley error listener that only shows the slow-network layout. Unlike the list-load error
 * listener, it does not end the pull-to-refresh indicator.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.android.volley.VolleyError;

class RecommendDetailNetworkErrorListener implements com.android.volley.Response.ErrorListener {

    final RecommendDetailActivity activity;

    RecommendDetailNetworkErrorListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
    }
}

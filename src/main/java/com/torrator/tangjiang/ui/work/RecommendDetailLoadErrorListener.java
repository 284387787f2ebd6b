/*
 * Volley error listener for the work-list request. It shows the slow-network layout and ends the
 * pull-to-refresh indicator, so the list does not stay in its refreshing state.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.android.volley.VolleyError;

class RecommendDetailLoadErrorListener implements com.android.volley.Response.ErrorListener {

    final RecommendDetailActivity activity;

    RecommendDetailLoadErrorListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }
}

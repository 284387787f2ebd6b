/*
 * When the recommendation request fails, shows the slow-network layout and ends the list's
 * pull-to-refresh state.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.android.volley.VolleyError;

class RecommendErrorListener implements com.android.volley.Response.ErrorListener {
    final RecommendFragment fragment;

    RecommendErrorListener(RecommendFragment recommendFragment) {
        fragment = recommendFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        fragment.slowNetworkLayout.setVisibility(View.VISIBLE);
        fragment.listView.onRefreshComplete();
    }
}

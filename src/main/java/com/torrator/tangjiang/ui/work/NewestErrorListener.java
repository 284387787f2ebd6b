/*
 * On a failed request for the newest works, shows the slow-network layout and ends the list's
 * pull-to-refresh state.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewestErrorListener implements Response.ErrorListener {
    final NewestFragment fragment;

    NewestErrorListener(NewestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.slowNetworkLayout.setVisibility(View.VISIBLE);
        fragment.listView.onRefreshComplete();
    }
}

/*
 * Volley error listener for a comments request: any failure, of whatever kind, makes the
 * activity's slow-network layout visible, and nothing here hides it again.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailCommentsErrorListener implements Response.ErrorListener {
    final DetailActivity activity;

    DetailCommentsErrorListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.networkSlowLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Volley error listener that does nothing on failure, so a failed request leaves the screen
 * unchanged; the held activity is never read.
 */
package com.torrator.tangjiang.ui.homepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailIgnoreErrorListener implements Response.ErrorListener {
    final DetailActivity activity;

    DetailIgnoreErrorListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

/*
 * Error callback for the category work list request. Any failure shows the slow-network overlay,
 * and tapping that overlay in HomepageFragment resends the recommended works request.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 作品的错误回调
 */
class WorkErrorListener implements Response.ErrorListener {
    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    WorkErrorListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.networkSlowView.setVisibility(View.VISIBLE);
    }
}

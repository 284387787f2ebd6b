/*
 * Error callback for the category request: a failed request adds no sort buttons and changes no
 * view.
 */
package com.torrator.tangjiang.ui.homepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 分类请求的错误回调
 */
class HomepageErrorListener implements Response.ErrorListener {
    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    HomepageErrorListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 分类请求失败时不做处理
    }
}

/*
 * Error callback for the banner image request; it only keeps a reference to the fragment it was
 * created for.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//轮播图片请求失败监听器
class BannerErrorListener implements Response.ErrorListener {
    final FirstFragment fragment;

    BannerErrorListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

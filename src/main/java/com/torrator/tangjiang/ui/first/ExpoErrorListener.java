/*
 * Error callback for the exhibition list request. On any Volley failure it shows the fragment's
 * "network too slow" layout.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//展会列表请求失败监听器
class ExpoErrorListener implements Response.ErrorListener {
    final FirstFragment fragment;

    ExpoErrorListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.networkSlowLayout.setVisibility(View.VISIBLE);//如果请求失败，则显示网络太慢，无法连接到服务器
    }
}

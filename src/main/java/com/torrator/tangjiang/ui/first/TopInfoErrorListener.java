/*
 * Error callback for the top info request. A failure shows a short toast and changes nothing else.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

//获取顶部信息失败时的监听器
class TopInfoErrorListener implements Response.ErrorListener {
    final FirstFragment fragment;

    TopInfoErrorListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(fragment.getActivity(), "获取顶部信息失败");
    }
}

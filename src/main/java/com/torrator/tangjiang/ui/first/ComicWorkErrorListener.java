/*
 * Volley error callback for the related-works request of a ComicWorkFragment; any failure shows a
 * single toast on the fragment's activity.
 */
package com.torrator.tangjiang.ui.first;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

class ComicWorkErrorListener implements Response.ErrorListener {

    final ComicWorkFragment fragment;

    ComicWorkErrorListener(ComicWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(fragment.getActivity(), "获取关联漫展详情失败");
    }
}

/*
 * Shows a toast asking the user to check the network when the settings screen's version request
 * fails.
 */
package com.torrator.tangjiang.ui.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

class VersionCheckErrorListener implements Response.ErrorListener {
    final SetActivity activity;

    VersionCheckErrorListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(activity,"获得最新版本失败，请您检查后网络重试");
    }
}

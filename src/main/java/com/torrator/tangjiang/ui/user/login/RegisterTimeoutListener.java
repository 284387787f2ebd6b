/*
 * Volley error listener for the register screen that turns any request failure into a toast asking
 * the user to retry over the network.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.ToastUtils;

 class RegisterTimeoutListener implements Response.ErrorListener {
            final RegisterActivity activity;

    RegisterTimeoutListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        ToastUtils.showToast(activity, "网络连接超时，请重试！");
    }
}

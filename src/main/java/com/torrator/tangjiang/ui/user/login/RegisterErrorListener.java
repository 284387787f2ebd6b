/*
 * Volley error listener holding the register screen; onErrorResponse takes no action, unlike
 * RegisterTimeoutListener, which shows a retry toast.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 class RegisterErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}

package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors passed to this listener are dropped without any message to the user.
 */
class ResetSuccessErrorListener implements Response.ErrorListener {
    final ResetSuccessActivity activity;

    ResetSuccessErrorListener(ResetSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}

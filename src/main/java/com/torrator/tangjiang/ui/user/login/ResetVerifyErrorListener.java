/*
 * Volley error listener for the code-verification request on ResetActivity. It holds the activity
 * and leaves the screen unchanged on failure.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResetVerifyErrorListener implements Response.ErrorListener{

    final ResetActivity activity;

    ResetVerifyErrorListener(ResetActivity activity){
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}

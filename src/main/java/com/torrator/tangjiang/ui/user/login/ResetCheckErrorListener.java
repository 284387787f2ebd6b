/*
 * Volley error listener for the account check on ResetActivity. It keeps the activity reference
 * and leaves the screen unchanged when the request fails.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ResetCheckErrorListener implements Response.ErrorListener{

    final ResetActivity activity;

    ResetCheckErrorListener(ResetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}

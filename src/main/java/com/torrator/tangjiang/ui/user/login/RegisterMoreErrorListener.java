/*
 * Volley error listener holding the RegisterMoreActivity screen; a failed request reaches
 * onErrorResponse, which takes no action on it.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterMoreErrorListener implements Response.ErrorListener {
    final RegisterMoreActivity activity;

    RegisterMoreErrorListener(RegisterMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }


}

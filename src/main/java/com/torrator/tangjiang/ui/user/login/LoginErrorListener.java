/*
 * Volley error listener holding the login screen; its onErrorResponse takes no action, so a failed
 * request leaves the screen as it was.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

}

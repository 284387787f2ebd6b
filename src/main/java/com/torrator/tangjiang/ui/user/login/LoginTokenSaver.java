/*
 * Does the same job as LoginTokenCallback: each token passed to onToken is written under the
 * "user" preferences name via the login screen.
 */
package com.torrator.tangjiang.ui.user.login;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class LoginTokenSaver implements StringCallback {
    final LoginActivity activity;

    LoginTokenSaver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }
}

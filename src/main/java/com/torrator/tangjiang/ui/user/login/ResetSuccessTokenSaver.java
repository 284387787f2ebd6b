/*
 * Stores a token passed to onToken under the "user" preferences name, with the reset screen as the
 * context for the preferences.
 */
package com.torrator.tangjiang.ui.user.login;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class ResetSuccessTokenSaver implements StringCallback {
    final ResetSuccessActivity activity;

    ResetSuccessTokenSaver(ResetSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }
}

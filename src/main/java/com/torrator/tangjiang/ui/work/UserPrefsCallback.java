/*
 * Saves a token handed back through StringCallback under "user" with PrefsUtils, using the inform
 * activity as the context.
 */
package com.torrator.tangjiang.ui.work;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class UserPrefsCallback implements StringCallback {
    final InformActivity activity;

    UserPrefsCallback(InformActivity informActivity) {
        this.activity = informActivity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }
}

/*
 * Takes a token handed back by a request made for MyFocusActivity and stores it in the "user"
 * preferences file through PrefsUtils.
 */
package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class PreferenceSaver implements StringCallback {
    final MyFocusActivity activity;

    PreferenceSaver(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }
}

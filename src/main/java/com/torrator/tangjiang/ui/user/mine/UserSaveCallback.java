/*
 * Stores a token handed back by a request under the "user" key in preferences, using
 * MyFansActivity as the context.
 */
package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class UserSaveCallback implements StringCallback {
    final MyFansActivity activity;

    UserSaveCallback(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(this.activity, "user", token);
    }
}

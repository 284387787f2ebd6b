/*
 * Saves a token handed to onToken into the "user" preferences, using the profile-editing activity
 * itself as the context.
 */
package com.torrator.tangjiang.ui.user;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class ModifyMyMsgSaveCallback implements StringCallback {
    final ModifyMyMsgActivity activity;

    ModifyMyMsgSaveCallback(ModifyMyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }

}

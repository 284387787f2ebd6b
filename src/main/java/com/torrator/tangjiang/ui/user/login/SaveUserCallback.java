/*
 * Stores the access token passed to onToken in the "user" preferences file, using the
 * RegisterMoreActivity as the context.
 */
package com.torrator.tangjiang.ui.user.login;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class SaveUserCallback implements StringCallback{

    final RegisterMoreActivity activity;

    SaveUserCallback(RegisterMoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onToken(String accessToken) {
        PrefsUtils.saveToken(activity,"user", accessToken);
    }
}

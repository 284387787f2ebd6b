/*
 * Receives a token passed back by a request and saves it through PrefsUtils under the "user"
 * preferences name, using MyAttentionActivity as the context.
 */
package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class AttentionSaveListener implements StringCallback{

    final MyAttentionActivity activity;

    AttentionSaveListener(MyAttentionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }
}

/*
 * Stores a token handed back by a praised-users request in the "user" preferences, where
 * PraiseActivity.loadData reads it for the next request.
 */
package com.torrator.tangjiang.ui.praise;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class PraiseSaveCallback implements StringCallback {
    final PraiseActivity activity;

    PraiseSaveCallback(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity,"user",token);
    }
}

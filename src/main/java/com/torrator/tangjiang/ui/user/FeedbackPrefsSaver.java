/*
 * Stores the token handed back by the request layer through PrefsUtils, under the "user"
 * preferences name.
 */
package com.torrator.tangjiang.ui.user;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class FeedbackPrefsSaver implements StringCallback {
    final FeedbackActivity owner;

    FeedbackPrefsSaver(FeedbackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(owner, "user", token);
    }
}

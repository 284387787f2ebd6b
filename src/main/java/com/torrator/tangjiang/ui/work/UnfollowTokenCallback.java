/*
 * Receives a token string and saves it with PrefsUtils.saveToken under the name "user", using the
 * context supplied when the callback was created.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class UnfollowTokenCallback implements StringCallback {

    final RecommendDetailActivity activity;
    final Context context;

    UnfollowTokenCallback(RecommendDetailActivity recommendDetailActivity, Context context) {
        activity = recommendDetailActivity;
        this.context = context;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(context, "user", token);
    }
}

/*
 * Like FollowCallback: takes the token handed back by the unfollow request and saves it through
 * PrefsUtils under the "user" key.
 */
package com.torrator.tangjiang.follow;

import android.content.Context;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

final class UnfollowCallback implements StringCallback {
    final Context context;

    UnfollowCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(context, "user", token);
    }
}

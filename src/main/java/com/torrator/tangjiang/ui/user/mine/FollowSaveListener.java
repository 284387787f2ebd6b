/*
 * Stores a token passed back by a follow request through PrefsUtils under the "user" preferences
 * name, using the adapter's context.
 */
package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class FollowSaveListener implements StringCallback{

    final FollowListAdapter adapter;

    FollowSaveListener(FollowListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(adapter.context, "user", token);
    }
}

/*
 * Handles a tap on a row's follow button by choosing between login, the unfollow dialog and a
 * follow request.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.ToastUtils;

class FollowClickListener implements View.OnClickListener{

    final FollowListAdapter adapter;
    final User user;
    final FollowListAdapter.FollowViewHolder holder;

    FollowClickListener(FollowListAdapter adapter,User user,FollowListAdapter.FollowViewHolder holder)
    {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getView reloads the token from preferences with an empty-string default, so a user with
        // no stored token is sent to login and no request is made.
        if (adapter.token.equals("")) {
            ToastUtils.showToast(adapter.context, R.string.login_first);
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        } else {
            // A user who is already followed gets a confirmation dialog first, while a follow is
            // sent at once.
            if (user.isFollowed()) {
                adapter.showUnfollowDialog(user,holder);
            } else {
                adapter.follow(user,holder);
            }
        }
    }
}

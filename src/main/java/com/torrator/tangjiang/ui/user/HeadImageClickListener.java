/*
 * Opens HeadDetailActivity when the head image is tapped and passes the user's head image URL as
 * the "headImgUrl" extra. The fragment is reached through the UserInfoListener that created this
 * listener, and that fragment both supplies the context and starts the activity.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.user.User;

class HeadImageClickListener implements View.OnClickListener {
    final UserInfoListener userInfoListener;
    final User user;

    HeadImageClickListener(UserInfoListener userInfoListener, User user) {
        this.userInfoListener = userInfoListener;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(userInfoListener.fragment.getActivity(), HeadDetailActivity.class);
        intent.putExtra("headImgUrl", user.getHeadImgUrl());
        userInfoListener.fragment.startActivity(intent);
    }
}

/*
 * Opens HeadDetailActivity when the head image is clicked and passes the stored head image URL as
 * the "headImgUrl" extra. The URL is passed as it is, without the IMAGE_BASE_URL prefix that
 * bindUser adds to relative paths. The activity is reached through the creating
 * UserDetailResponseListener.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.user.HeadDetailActivity;

class HeadImageClickListener implements View.OnClickListener {
    final UserDetailResponseListener listener;
    final User user;

    HeadImageClickListener(UserDetailResponseListener userDetailResponseListener, User user) {
        listener = userDetailResponseListener;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(listener.activity, HeadDetailActivity.class);
        intent.putExtra("headImgUrl", user.getHeadImgUrl());
        listener.activity.startActivity(intent);
    }
}

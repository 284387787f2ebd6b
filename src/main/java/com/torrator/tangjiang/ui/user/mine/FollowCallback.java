/*
 * Handles the reply to a follow request sent by FollowListAdapter.follow. On a 200 status it
 * toasts, switches the row's button to the followed image and marks the user as followed. On a 401
 * it shows a timeout toast and opens login, and a network error shows a failure toast.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;

class FollowCallback extends ResultHandler{

    final FollowListAdapter adapter;
    final FollowListAdapter.FollowViewHolder holder;
    final User user;

    FollowCallback(FollowListAdapter adapter,FollowListAdapter.FollowViewHolder holder,User user)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("关注", response);
        if (GsonParser.parseCommentData(response).getStatusCode() == 200) {
            ToastUtils.showToast(adapter.context, "关注成功");
            holder.checkButton.setImageResource(R.drawable.attention_true);
            // Setting the flag makes the next tap on this row's button open the unfollow dialog
            // instead of sending another follow.
            user.setFollowed(true);
        } else if (GsonParser.parseCommentData(response).getStatusCode() == 401) {
            ToastUtils.showToast(adapter.context, R.string.timeout);
            adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
        }
    }

    @Override
    protected void onError(VolleyError error) {
        ToastUtils.showToast(adapter.context, "关注失败");
    }
}

/*
 * Handles the reply to an unfollow request sent by FollowListAdapter.unfollow. A 200 status
 * toasts, switches the row's button to the not-followed image and clears the user's followed flag,
 * so the next tap sends a follow. Any other status changes nothing, and a network error shows a
 * failure toast.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;

class UnfollowCallback extends ResultHandler{

    final FollowListAdapter adapter;
    final FollowListAdapter.FollowViewHolder holder;
    final User user;

    UnfollowCallback(FollowListAdapter adapter,FollowListAdapter.FollowViewHolder holder,User user)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("取消关注", response);
        if (GsonParser.parseCommentData(response).getStatusCode() == 200) {
            ToastUtils.showToast(adapter.context, "取消关注成功");
            holder.checkButton.setImageResource(R.drawable.attention_false);
            user.setFollowed(false);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        ToastUtils.showToast(adapter.context, "取消关注失败");
    }
}

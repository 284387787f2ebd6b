/*
 * Handles the result of an unfollow request made from RecommendDetailActivity. On success it hides
 * the loading view and branches on the body's status code. Code 200 shows a toast and calls
 * requestUserInfo, 401 shows the timeout message and opens LoginActivity, and 403 shows the update
 * dialog. A network error shows the slow-network layout instead of a toast.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class UnfollowUserListener extends ResultHandler {

    final RecommendDetailActivity activity;
    final Context context;

    UnfollowUserListener(RecommendDetailActivity recommendDetailActivity, Context context) {
        activity = recommendDetailActivity;
        this.context = context;
    }

    @Override
    protected void onSuccess(String response) {
        // Hidden before the status check so that every status code clears it.
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            ToastUtils.showToast(context,
                    "取消关注成功");
            activity.requestUserInfo();
        } else if (GsonParser.parseBaseData(response)
                .getStatusCode() == 401) {
            ToastUtils.showToast(context,
                    R.string.timeout);
            context.startActivity(new Intent(
                    context, LoginActivity.class));
        } else if (GsonParser.parseBaseData(response)
                .getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false,
                    response);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // The loading view is left as it is here, unlike in onSuccess.
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
    }
}

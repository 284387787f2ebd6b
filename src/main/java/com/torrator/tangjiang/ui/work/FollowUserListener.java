/*
 * Handles the result of a follow request made from RecommendDetailActivity. On success it hides
 * the loading view, then acts on the status code in the response body. Code 200 shows a toast and
 * calls requestUserInfo. Code 401 shows the timeout message and opens LoginActivity. Code 403
 * shows the update dialog, and any other code does nothing more. A network error only shows a
 * failure toast.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class FollowUserListener extends ResultHandler {

    final RecommendDetailActivity activity;
    final Context context;
    final String tag;
    final int userId;
    final int currentUserId;

    /**
     * userId and currentUserId are read only by the debug log in onSuccess.
     */
    FollowUserListener(RecommendDetailActivity recommendDetailActivity, Context context, String tag, int userId, int currentUserId) {
        activity = recommendDetailActivity;
        this.context = context;
        this.tag = tag;
        this.userId = userId;
        this.currentUserId = currentUserId;
    }

    @Override
    protected void onSuccess(String response) {
        // The loading view is hidden before the status is checked, so it is cleared whatever code
        // comes back.
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        // The body is parsed again for each branch tested, so a 403 response is parsed three
        // times.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            ToastUtils.showToast(context,
                    "关注成功");
            // Logs the followed user id and the current user id.
            Log.d(tag + "IDDDD",
                    userId + ">>>>>" + currentUserId);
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
        // The loading view stays as it is on this path.
        ToastUtils.showToast(context, "关注失败");
    }
}

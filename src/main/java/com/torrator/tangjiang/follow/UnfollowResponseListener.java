/*
 * Handles the server's reply to an unfollow request, in the same way FollowResponseListener
 * handles a follow. Status 200 shows a success toast and flips the check box; 401 shows the
 * timeout message and opens the login screen; any other code does nothing. A network error only
 * shows a failure toast and leaves the check box unchanged.
 */
package com.torrator.tangjiang.follow;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

final class UnfollowResponseListener extends ResultHandler {
    final Context context;
    final CheckBox checkBox;

    UnfollowResponseListener(Context context, CheckBox checkBox) {
        this.context = context;
        this.checkBox = checkBox;
    }

    @Override
    protected void onSuccess(String json) {
        // The JSON is parsed once here and again for the 401 check when the code is not 200.
        if (GsonParser.parseCommentData(json).getStatusCode() == 200) {
            ToastUtils.showToast(context,"取消关注成功");
            //取消关注成功、调换状态
            checkBox.toggle();
        } else if (GsonParser.parseCommentData(json).getStatusCode() == 401) {
            ToastUtils.showToast(context, R.string.timeout);
            //登录过期，跳转登录界面
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    protected void onError(VolleyError error) {
        ToastUtils.showToast(context,"取消关注失败");
    }
}

/*
 * Result handler for the leave request of ShowDetailActivity, shaped like the enter handler. Any
 * reply hides the loading layer. Status 200 shows a toast and rebuilds the avatar row through
 * loadPraisedUsers, 401 shows the timeout message and opens LoginActivity, and 403 opens the
 * update dialog. Other codes only hide the loading layer, and a Volley error shows the
 * slow-network layout.
 */
package com.torrator.tangjiang.ui.first;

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

class ShowDetailLeaveResponseListener extends ResultHandler {

    final ShowDetailActivity activity;

    ShowDetailLeaveResponseListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String returnString) {

        Log.i("ShowDetailActivity", returnString);

        //如果Loading在显示则隐藏即可
        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the layer's space in the layout.
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        //退场成功
        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {

            ToastUtils.showToast(activity, "离开啦");
            //退场就重新加载用户头像列表
            activity.headsLayout.removeAllViews();
            activity.loadPraisedUsers();
        }
        //401说明没登陆
        else if (GsonParser.parseBaseData(returnString).getStatusCode() == 401) {
            ToastUtils.showToast(activity, R.string.timeout);
            // The detail activity is not finished, so it stays beneath LoginActivity.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, returnString);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
    }
}

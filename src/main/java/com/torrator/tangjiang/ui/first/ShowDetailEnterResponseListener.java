/*
 * Handles the reply to the enter request from ShowDetailActivity. Any reply first hides the
 * loading layer. Status 200 shows a toast, clears the avatar row and requests the user list again.
 * Status 401 shows the timeout message and opens LoginActivity, and 403 opens the update dialog. A
 * Volley error reveals the slow-network layout.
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

class ShowDetailEnterResponseListener extends ResultHandler {

    final ShowDetailActivity activity;

    ShowDetailEnterResponseListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String returnString) {

        Log.i("ShowDetailActivity", returnString);

        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }

        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "入场啦");
            // The avatar row is emptied first, and then loadPraisedUsers requests the list again
            // so the row reflects the entry.
            activity.headsLayout.removeAllViews();
            activity.loadPraisedUsers();
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 401) {
            ToastUtils.showToast(activity, R.string.timeout);
            // This activity is not finished, so it stays beneath LoginActivity.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, returnString);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
    }
}

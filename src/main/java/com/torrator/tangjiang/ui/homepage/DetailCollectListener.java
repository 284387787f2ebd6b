/*
 * Handles the server's reply to a collect request on the detail screen. On success it hides the
 * loading overlay if it is showing, then reacts to the status code in the body. On a network error
 * it shows the slow-network layout instead. Status codes other than 200, 401 and 403 do nothing
 * beyond hiding the loader.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class DetailCollectListener extends ResultHandler {
    final DetailActivity activity;

    DetailCollectListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.i("DetailActivity", response);
        if (this.activity.loadingLayout.getVisibility() == View.VISIBLE) {
            this.activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        // The body is parsed again for each status check. 200 shows a fixed confirmation toast.
        // 401 shows the timeout string and opens the login screen on top, without finishing this
        // activity.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            ToastUtils.showToast(this.activity, "\u6536\u85cf\u6210\u529f");
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
            ToastUtils.showToast(this.activity, R.string.timeout);
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            // 403 hands the whole raw response to the update dialog.
            UpdateUtil.showUpdateDialog(this.activity, false, response);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // This runs for any Volley failure. Nothing here hides the layout again.
        this.activity.networkSlowLayout.setVisibility(View.VISIBLE);
    }
}

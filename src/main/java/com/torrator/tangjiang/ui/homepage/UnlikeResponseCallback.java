/*
 * Handles the reply to an unlike request on the detail screen, like the like callback but with the
 * count stepped down. After the loading overlay is hidden, a 200 reply shows a success toast,
 * clears and reloads the liker avatars and subtracts one from the shown count. A 401 leads to
 * login, a 403 to the update dialog, and a network error to the slow-network layout.
 */
package com.torrator.tangjiang.ui.homepage;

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

class UnlikeResponseCallback extends ResultHandler {

	final DetailActivity activity;
	
	UnlikeResponseCallback(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(String response) {
		Log.i("DetailActivity", response);
		if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
			activity.loadingLayout.setVisibility(View.INVISIBLE);
		}
		
		// The new count comes from the label's current text, so a shown 5 becomes 4 without asking
		// the server for the real count.
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			ToastUtils.showToast(activity, "取消点赞成功");
			
			activity.praiseHeadsLayout.removeAllViews();
			activity.loadPraisedUsers();
			// change praise count number
			activity.praiseCountText.setText(Integer.parseInt(activity.praiseCountText.getText().toString()) - 1 + "");
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity, R.string.timeout);
			// go to login activity
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			// show dialog, update app
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

	@Override
	protected void onError(VolleyError error) {
		activity.networkSlowLayout.setVisibility(View.VISIBLE);
	}

}

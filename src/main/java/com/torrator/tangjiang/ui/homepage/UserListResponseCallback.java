/*
 * Shows or hides the row of users who liked a work, based on the server's user list. A 200 reply
 * with no users hides both the row and its divider line, while a non-empty list shows them and
 * draws the avatars. Any other status shows a generic error toast, and a network failure shows the
 * slow-network layout.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.request.ResultHandler;

import java.util.List;

class UserListResponseCallback extends ResultHandler {

	final DetailActivity activity;
	
	UserListResponseCallback(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onSuccess(String response) {
		Log.d("DetailActivity", response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			List<User> userList = GsonParser.parseHotData(response).getData().getResultList();
			if (userList.size() == 0) {
				activity.praiseHeadsLayout.setVisibility(View.GONE);
				activity.detailLine.setVisibility(View.GONE);
			} else {
				activity.praiseHeadsLayout.setVisibility(View.VISIBLE);
				activity.detailLine.setVisibility(View.VISIBLE);
				activity.showPraiseHeads(userList);		
			}
		} else {
			ToastUtils.showToast(activity, "未知的错误发生了");
		}

	}

	@Override
	protected void onError(VolleyError error) {
		activity.networkSlowLayout.setVisibility(View.VISIBLE);
	}

}

/*
 * Handles the login sent right after registering or after adding profile details. A 200 reply is
 * stored in the "user" preferences by saveUser, which LoginScreenSuccessListener and
 * ResetLoginSuccessListener also call. The host type picked by the constructor decides what
 * follows: RegisterActivity opens RegisterMoreActivity and closes itself, while
 * RegisterMoreActivity shows a toast and closes. Status 403 opens the update dialog, and other
 * statuses show a retry toast.
 */
package com.torrator.tangjiang.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 注册后自动登录：保存用户信息；从注册页登录时接着进入完善资料页，从完善资料页登录时关闭该页
class LoginSuccessListener implements Response.Listener<String> {
	final Activity activity;

	LoginSuccessListener(RegisterActivity activity) {
		this.activity = activity;
	}

	LoginSuccessListener(RegisterMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			User user = saveUser(activity, response);
			if (activity instanceof RegisterActivity) {
				// The plain password typed on the registration screen is passed on as the
				// "password" extra, next to the login name and id taken from the reply.
				RegisterActivity registerActivity = (RegisterActivity) activity;
				Intent intent = new Intent(activity, RegisterMoreActivity.class);
				intent.putExtra("loginName", user.getLoginName());
				intent.putExtra("userId", user.getId());
				intent.putExtra("password", registerActivity.passwordEdit.getText().toString());
				activity.startActivity(intent);
				activity.finish();
			} else {
				ToastUtils.showToast(activity, "登录成功");
				activity.finish();
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else {
			ToastUtils.showToast(activity, "登录失败，请重试");
		}
	}

	/**
	 * 把登录返回的用户信息存进 "user" 偏好设置
	 */
	static User saveUser(Context context, String response) {
		User user = GsonParser.parseUserData(response).getData();
		// Copies every profile field of the parsed user into the "user" preferences with a final
		// true flag, and returns the same User so callers can read its id and login name.
		PrefsUtils.saveUserInfo(context, "user", user.getId(),
				user.getLoginName(), user.getHeadImgUrl(), user.getSex(), user.getNickname(), user.getStatus(),
				user.getUserType(), user.getMajorStr(), user.getCollegeStr(), user.getFollowCount(), user.getFollowedCount(),
				user.getWorkCount(), user.getLevel(), user.getPoint(), user.isSigned(), true);
		return user;
	}
}

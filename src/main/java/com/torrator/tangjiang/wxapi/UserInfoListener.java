/*
 * Handles the profile request that OauthListener.onComplete makes after a successful login. It
 * reaches the screen through the parent listener's activity field. A non-empty map is written into
 * showMsg2, while a null map, an empty map, an error or a cancel each show their own toast.
 */
package com.torrator.tangjiang.wxapi;

import com.torrator.tangjiang.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class UserInfoListener implements UMAuthListener {

	final OauthListener parentListener;

	UserInfoListener(OauthListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// A null map and an empty map give different toasts; only a map with at least one entry
		// updates the text.
		if (data == null) {
			ToastUtils.showToast(parentListener.activity, "获取用户信息为空");
		} else if (data.size() != 0) {
			String msg = "用户信息：";
			for (String key : data.keySet()) {
				// Pairs are formatted as in OauthListener, so nickname=A adds "nickname:A  ".
				msg += key + ":" + data.get(key) + "  ";
			}
			parentListener.activity.showMsg2.setText(msg);
		} else {
			// 长度为0
			ToastUtils.showToast(parentListener.activity, "获取用户信息不为空，但是长度为0");
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		ToastUtils.showToast(parentListener.activity, "获取用户信息失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		ToastUtils.showToast(parentListener.activity, "取消获取用户信息");
	}
}

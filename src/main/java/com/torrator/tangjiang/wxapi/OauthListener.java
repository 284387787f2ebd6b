/*
 * Handles the result of the OAuth login that TestActivity.authorize starts. On success it shows a
 * toast with the platform and the number of returned fields, and writes each key:value pair into
 * the activity's showMsg1. It then asks the SDK for the user's profile, and a UserInfoListener
 * shows that profile through this listener's activity field. Errors and cancels only show toasts.
 */
package com.torrator.tangjiang.wxapi;

import com.torrator.tangjiang.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class OauthListener implements UMAuthListener {
	final UMShareAPI	shareApi;
	final TestActivity activity;
	
	OauthListener(TestActivity activity, UMShareAPI shareApi) {
		this.activity = activity;
		this.shareApi = shareApi;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		
		ToastUtils.showToast(activity, platform.toString() + "授权成功啦"+data.size());
		String msg = "授权信息：";
		for(String key:data.keySet()) {
			// Each pair is appended as "key:value" plus two spaces, so a map of uid=7 adds "uid:7
			// ".
			msg += key + ":" + data.get(key) + "  ";
		}
		activity.showMsg1.setText(msg);
		
		// Profile retrieval runs only after a successful authorization.
		shareApi.getPlatformInfo(activity, platform, new UserInfoListener(this));
	}
	
	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		ToastUtils.showToast(activity, "授权失败啦");
	}
	
	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		ToastUtils.showToast(activity, "取消获取授权");
	}
}

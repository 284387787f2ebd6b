/*
 * Test screen for Umeng social login and sharing, with buttons that open the payment screen and
 * the feedback screen. The QQ, Weibo and WeChat login buttons call authorize, which starts OAuth
 * with a new OauthListener. That listener and its UserInfoListener write their results into the
 * package-visible showMsg1 and showMsg2. The activity is also the share listener, and every
 * activity result is passed on to the SDK.
 */
package com.torrator.tangjiang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.FeedbackActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class TestActivity extends BaseActivity implements UMShareListener {
	/**
	 * Package-visible so that OauthListener and UserInfoListener can write their output here.
	 */
	TextView	showMsg1, showMsg2;
	private	UMShareAPI	shareApi;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// Taken once in onCreate and used later by clicks and onActivityResult.
		shareApi = UMShareAPI.get(this);
		initViews();
	}

	private void initViews() {
		showMsg1 = (TextView) findViewById(R.id.show_msg1);
		showMsg2 = (TextView) findViewById(R.id.show_msg2);
	}

	public void btnClick(View v) {
		Class<ClientSDKActivity> clazz = null;
		// Only the client_sdk view maps to an activity class.
		switch (v.getId()) {
		case R.id.client_sdk:
			clazz = ClientSDKActivity.class;
			break;
		}
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	public void clicks(View v) {
		switch (v.getId()) {
		case R.id.QQ_login:
			authorize(SHARE_MEDIA.QQ, shareApi);
			break;
		case R.id.weibo_login:
			authorize(SHARE_MEDIA.SINA, shareApi);
			break;

		case R.id.weixin_login:
			authorize(SHARE_MEDIA.WEIXIN, shareApi);
			break;
		case R.id.share:
			// These five platforms are the ones the share panel offers.
			SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA };

			// The same activity is given as every listener, so share outcomes arrive in onResult,
			// onError and onCancel below.
			new ShareAction(this).setDisplayList(displaylist).withText("糖酱").withMedia(new UMImage(this, "http://q.qlogo.cn/qqapp/YOUR_QQ_APP_ID/YOUR_OPENID/100")).withTitle("分享的title") .withTargetUrl("http://share.example/index.html")
			.setListenerList(this, this, this, this,this).open();
			break;
		// Clears the authorization text and the user-info text.
		case R.id.clear:
			showMsg1.setText("");
			showMsg2.setText("");
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the SDK whatever its request code, and the SDK picks out its own.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 授权
	 * @param media
	 * @param shareApi
	 */
	private void authorize(SHARE_MEDIA media, UMShareAPI shareApi) {
		// Each login gets a fresh OauthListener tied to this activity and the shared API instance.
		shareApi.doOauthVerify(this, media, new OauthListener(this,shareApi));
	}
	
	@Override
	public void onResult(SHARE_MEDIA media) {
		// Each share callback shows a toast that names the platform.
		ToastUtils.showToast(this, media.toString() + "分享成功啦");
	}
	
	@Override
	public void onError(SHARE_MEDIA media, Throwable t) {
		ToastUtils.showToast(this, media.toString() + "分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		ToastUtils.showToast(this, media.toString() + "分享取消啦");
	}

}

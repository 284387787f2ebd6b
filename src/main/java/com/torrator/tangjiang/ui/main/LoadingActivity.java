/*
 * Splash screen. It requests an ad, then after 3000 ms branches to the guide on first use or to
 * the ad step. The ad step shows the ad only if AdLoadListener has set hasAd by then. It then runs
 * two timers: ProgressTimerTask advances the ring and opens MainActivity when it fills, and
 * CountdownTimerTask updates the skip label through LoadingHandler. Tapping the ad frame skips
 * straight to MainActivity, and tapping the ad image opens its target.
 */
package com.torrator.tangjiang.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.guide.GuideActivity;
import com.torrator.tangjiang.ui.views.RoundProgressBar;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity
{
	// Activity消息更新
	final static int MSG_GUIDE = 1000;
	/**
	 * LoadingHandler switches on these values.
	 */
	final static int MSG_MAIN = 1001;
	final static int MSG_AD = 1002;
	final static int MSG_COUNTDOWN = 1003;

	private RequestQueue requestQueue;

	private boolean isFirstUse;

	public static final String TAG="LoadingActivity";

	/**
	 * Written by AdLoadListener and AdErrorListener from the network thread's callbacks, and read
	 * in startAdCountdown.
	 */
	boolean hasAd = false;//返回的数据是否包含广告信息
	ImageView adImage;//显示广告的ImageView
	TextView skipText;//显示倒计时及跳过的TextView
	RoundProgressBar progressBar;//进度条
	private FrameLayout adFrame;

	/**
	 * Advanced by 2 every 100 ms from 0. It reaches 100 on the 50th tick, at about 4900 ms.
	 */
	int progress;
	TimerTask progressTask, countdownTask;
	/**
	 * Counts down from 5 once per second. By the time progress reaches 100 it has reached 1.
	 */
	int countdown = 5;
	private TelephonyManager telephonyManager;
	private String deviceId;
	Handler handler = new LoadingHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		requestQueue = VolleyHelper.getRequestQueue();
		telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId= telephonyManager.getDeviceId();

		PrefsUtils.openPrefs(LoadingActivity.this,"user");
		// 判断是不是首次使用
		SharedPreferences sharedPreferences = getSharedPreferences("IsFirstUse",
				Activity.MODE_PRIVATE);
		// With no stored value this reads as first use, so a fresh install goes to the guide.
		isFirstUse = sharedPreferences.getBoolean("IsFirstUse210", true);

		initViews();
		// The request is sent before the delayed message so the ad has up to 3 seconds to arrive
		// before startAdCountdown checks hasAd.
		requestAd();//请求广告
		if (!isFirstUse)
		{
			handler.sendEmptyMessageDelayed(MSG_AD, 3000);
		} else {
			handler.sendEmptyMessageDelayed(MSG_GUIDE, 3000);
		}
	}

	private void initViews(){
		adImage = (ImageView) findViewById(R.id.image_adds);
		progressBar = (RoundProgressBar) findViewById(R.id.add_progress);
		skipText = (TextView) findViewById(R.id.add_time);
		adFrame = (FrameLayout) findViewById(R.id.add_frame);
		adFrame.setOnClickListener(new SkipClickListener(this));
	}

	/**
	 * finish() removes the splash from the back stack, so Back in the next screen does not return
	 * here.
	 */
	final void startGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	final void startMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	final void startAdCountdown() {
		if (hasAd) {
			adFrame.setVisibility(View.VISIBLE);
			adImage.setVisibility(View.VISIBLE);
			progressTask = new ProgressTimerTask(this);
			countdownTask=new CountdownTimerTask(this);
			// 启动定时器更新读秒计时器
			new Timer().schedule(progressTask, 0, 100);
			new Timer().schedule(countdownTask, 1000, 1000);
		}else {
			handler.sendEmptyMessage(MSG_MAIN);
		}
	}



	/**
	 * 请求广告
	 */
	private void requestAd(){
		StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.BASE_URL + "/service/app/ad/get?channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210", new AdLoadListener(this),
				new AdErrorListener(this));
		stringRequest.setTag("LoadingActivity");
		requestQueue.add(stringRequest);
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Any ad request still pending is dropped once the splash is hidden, so a late response
		// cannot change its state.
		requestQueue.cancelAll("LoadingActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tasks are set together in startAdCountdown, so they are either both null or both
		// set.
		if(progressTask!=null&&countdownTask!=null){
			progressTask.cancel();
			countdownTask.cancel();
		}
	}
}

/*
 * Hosts a web game page in a WebView behind a network check. onCreate finds the views, then either
 * hides the error overlay and loads the page or shows that overlay. Tapping the slow-network or
 * error overlay retries through onClick. Back presses are handled by a title-bar listener and a
 * key listener on the WebView, both built with this activity.
 */
package com.torrator.tangjiang.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * 游戏界面
 * 
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {

	private TitleView titleView;
	private RelativeLayout slowNetworkView;
	private RelativeLayout errorNetworkView;
	WebView webView;
	public static final String TAG = "GameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		initViews();
		// The WebView is configured and loaded only when the network is available; offline, it
		// stays unset until a retry succeeds.
		if (NetworkUtil.isNetworkAvailable(GameActivity.this)) {
			errorNetworkView.setVisibility(View.GONE);
			initWebView();
		} else {
			errorNetworkView.setVisibility(View.VISIBLE);
		}
		setupListeners();
	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {
		slowNetworkView.setOnClickListener(this);
		errorNetworkView.setOnClickListener(this);
		titleView.setLeftButtonListener(new GameBackClickListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		webView = (WebView) this.findViewById(R.id.game_web);
		titleView = (TitleView) this.findViewById(R.id.game_title);
		titleView.setTitleText("游戏");
		slowNetworkView = (RelativeLayout) this
				.findViewById(R.id.network_slow);
		errorNetworkView = (RelativeLayout) this
				.findViewById(R.id.network_error);
	}

	/**
	 * 初始化Webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Settings are applied before loadUrl so the first load already has JavaScript, wide
		// viewport and no cache.
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		webView.loadUrl("http://app.example/html/xiaomai/index.html");
		// The client and key listener are attached after loadUrl is called. Each retry calls this
		// method again, which loads the page again and replaces them.
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.setOnKeyListener(new GameKeyListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The slow-network overlay retries without checking the network first.
		case R.id.network_slow:
			slowNetworkView.setVisibility(View.GONE);
			GameActivity.this.initWebView();
			break;
		// The error overlay checks the network again. It stays visible while still offline and is
		// hidden only when the page is reloaded.
		case R.id.network_error:
			if (NetworkUtil.isNetworkAvailable(GameActivity.this)) {
				errorNetworkView.setVisibility(View.GONE);
				GameActivity.this.initWebView();
			} else {
				errorNetworkView.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

}

/*
 * Shows an external ad page in a WebView, with JavaScript on and caching off. All link navigation
 * stays inside the same view through AddsWebViewClient. The screen that launched this one has
 * already finished, so Back opens MainActivity explicitly instead of returning to it.
 */
package com.torrator.tangjiang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;

public class AddsDetailActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adds_detail);
		initViews();
		initWebView();
	}

	private void initViews(){
		webView=(WebView)findViewById(R.id.adds_web);
	}

	private void initWebView(){
		WebSettings webSettings=webView.getSettings();
		//不缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//允许javascript
		webSettings.setJavaScriptEnabled(true);
		//获取启动Intent
		Intent intent=getIntent();
		//获取广告网页
		String adurl=intent.getStringExtra("adurl");

		// Only http or https URLs are loaded. A missing or other URL leaves the WebView blank.
		if (URLUtil.isNetworkUrl(adurl)) {
			webView.loadUrl(adurl);
		}
		webView.setWebViewClient(new AddsWebViewClient(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On Back, MainActivity is started and this screen is finished before the default key
		// handling runs, so the user never lands on an empty task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(AddsDetailActivity.this, MainActivity.class));
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}

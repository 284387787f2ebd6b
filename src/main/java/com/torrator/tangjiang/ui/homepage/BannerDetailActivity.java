/*
 * Shows a banner's linked page in a WebView with JavaScript enabled, taking the address from the
 * launching intent's "url" extra.
 */
package com.torrator.tangjiang.ui.homepage;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;

public class BannerDetailActivity extends BaseActivity {

	private WebView webView;
	public static final String TAG = "BannerDetailActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner_detail);
		// initWebView has to run first, because loadContent uses the webView field.
		initWebView();
		loadContent();
	}

	private void loadContent() {
		String sourceUrl = getIntent().getStringExtra("url");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Any value beginning with "http" or "Http", https included, is loaded as it is; anything
		// else is treated as a path, so "news/1.html" loads AppConfig.baseUrl followed by
		// "news/1.html". A missing extra makes sourceUrl null and throws here.
		if (sourceUrl.startsWith("http") || sourceUrl.startsWith("Http")) {
			webView.loadUrl(sourceUrl);
		} else {
			webView.loadUrl(AppConfig.baseUrl+ sourceUrl);
		}
		webView.setWebViewClient(new BannerWebViewClient(this));
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.banner_detail);
	}
}

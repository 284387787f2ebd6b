/*
 * Keeps ad page navigation inside the ad WebView instead of handing links to another app.
 */
package com.torrator.tangjiang.ui.main;

import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AddsWebViewClient extends WebViewClient {
	AddsWebViewClient(AddsDetailActivity act){
		activity=act;
	}
	final  AddsDetailActivity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isNetworkUrl(url)) {
			view.loadUrl(url);
		}
		// Returning true means the WebView never loads a URL by itself. Network URLs are reloaded
		// here, and other schemes are dropped.
		return true;
	}
}

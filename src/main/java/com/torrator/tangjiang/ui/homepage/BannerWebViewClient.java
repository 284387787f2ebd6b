/*
 * Keeps link navigation inside the banner detail WebView by loading each clicked URL in the same
 * view instead of handing it to another app.
 */
package com.torrator.tangjiang.ui.homepage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Banner详情页WebView的监听，链接在当前WebView中打开
 */
class BannerWebViewClient extends WebViewClient {
    /**
     * 引用BannerDetailActivity
     */
    final BannerDetailActivity bannerActivity;

    BannerWebViewClient(BannerDetailActivity activity) {
        bannerActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView the app has handled this
        // navigation itself.
        view.loadUrl(url);
        return true;
    }
}

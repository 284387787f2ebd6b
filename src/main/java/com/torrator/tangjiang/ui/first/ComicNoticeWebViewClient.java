/*
 * WebViewClient for ComicNoticeActivity that keeps tapped links inside the same WebView by loading
 * each URL itself.
 */
package com.torrator.tangjiang.ui.first;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ComicNoticeWebViewClient extends WebViewClient {

    final ComicNoticeActivity activity;

    ComicNoticeWebViewClient(ComicNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    //点击网页中的超链接响应的方法
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //使得目标URL显示在当前WebView中
        view.loadUrl(url);
        // Returning true tells the WebView the load is already handled, so the URL is not passed
        // on to another app.
        return true;
    }

}

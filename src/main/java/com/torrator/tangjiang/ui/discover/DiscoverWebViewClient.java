/*
 * Keeps link navigation inside the WebView by loading each requested URL in the same view and
 * reporting it as handled.
 */
package com.torrator.tangjiang.ui.discover;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DiscoverWebViewClient extends WebViewClient {
    final DiscoverFragment fragment;

    DiscoverWebViewClient(final DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}

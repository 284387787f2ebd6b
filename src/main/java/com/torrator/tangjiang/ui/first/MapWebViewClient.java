/*
 * Keeps link navigation inside the map activity's WebView: each requested URL is loaded into the
 * same view, and returning true stops the system from handling it.
 */
package com.torrator.tangjiang.ui.first;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MapWebViewClient extends WebViewClient {
    final GD_MapActivity activity;

    MapWebViewClient(GD_MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

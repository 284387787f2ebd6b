/*
 * Shows a map page in a WebView: onCreate binds the title bar and the web view, and loadMap then
 * sets the title from the "title" extra and loads the "naviUrl" extra with caching off and
 * JavaScript on.
 */
package com.torrator.tangjiang.ui.first;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class GD_MapActivity extends BaseActivity {
    private static final String TAG = "GD_MapActivity";

    //展示地图
    private WebView webView;

    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_map);
        // initViews must run first because loadMap uses both views.
        initViews();
        loadMap();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.map_web);
        titleView = (TitleView) findViewById(R.id.map_title);
    }

    private void loadMap() {
        titleView.setTitleText(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("naviUrl"));
        // With its own WebViewClient set, links followed inside the page load in this WebView and
        // not in an external browser.
        webView.setWebViewClient(new MapWebViewClient(this));
    }
}

/*
 * Shows a notice web page whose address comes from the launching Intent's "url" extra, under a
 * fixed title. onCreate looks up the views and sets the title, then either loads the page or shows
 * the error panel depending on network state. It then binds both status panels to onClick. A tap
 * on the error panel checks connectivity again before retrying. A tap on the slow-network panel
 * hides it and reloads. Every load turns off the cache, enables JavaScript and attaches
 * ComicNoticeWebViewClient, which receives this activity.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;

public class ComicNoticeActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private RelativeLayout errorLayout;
    private RelativeLayout slowNetworkLayout;
    public static final String TAG = "DiscoverFragment";
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_notice);
        // Must come first, because the network check, loadWebPage and bindClickListeners all use
        // the fields it sets.
        findViews();
        if (NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.GONE);
            loadWebPage();
        }else {
            errorLayout.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
    }

    private void bindClickListeners()
    {
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void findViews()
    {
        webView = (WebView) findViewById(R.id.notice_web);
        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
        titleView = (TitleView) findViewById(R.id.notice);
        // The title is set while the views are looked up, so it shows even when the page never
        // loads.
        titleView.setTitleText("展会公告");
    }

    private void loadWebPage(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        Intent intent = getIntent();
        // Read again on every load from the same Intent, so each retry targets the same address.
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
        // The client is attached after loadUrl on each call, so every retry installs a new
        // ComicNoticeWebViewClient instance.
        webView.setWebViewClient(new ComicNoticeWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_slow:
                slowNetworkLayout.setVisibility(View.GONE);
                loadWebPage();
                break;
            case R.id.network_error:
                // The page reloads only when the network is back; otherwise the error panel stays
                // and no load starts.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    errorLayout.setVisibility(View.GONE);
                    loadWebPage();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}

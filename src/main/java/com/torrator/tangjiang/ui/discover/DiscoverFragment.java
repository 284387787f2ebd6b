/*
 * Shows a remote web page in a WebView when a network is available, and otherwise shows an error
 * panel. onCreateView looks up the views in the cached rootView, decides by network state whether
 * to load the page, and then binds the two panels to onClick. Tapping the error panel checks
 * connectivity again and retries. Tapping the slow-network panel hides it and reloads. loadWebPage
 * sets the cache and JavaScript options and then starts the load, with DiscoverWebViewClient
 * keeping link navigation inside the same view.
 */
package com.torrator.tangjiang.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.util.NetworkUtil;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener{
    private WebView webView;
    private RelativeLayout errorLayout;
    private RelativeLayout slowNetworkLayout;
    public static final String TAG = "DiscoverFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only when null, so on a later call the same view tree is reused and
        // only the field references are looked up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        }
        // Must run before the network check, because both branches use errorLayout and loadWebPage
        // uses webView.
        findViews();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            errorLayout.setVisibility(View.GONE);
            loadWebPage();
        }else {
            errorLayout.setVisibility(View.VISIBLE);
        }

        // Bound after either branch, so the error panel can start a retry even when the first load
        // was skipped.
        bindClickListeners();
        return rootView;
    }
    private void bindClickListeners()
    {
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void loadWebPage(){
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes every load, including each retry, fetch from the network instead of
        // the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://app.example/discovery/find.html");
        // The client reloads each clicked URL in this same WebView, so links do not leave the
        // screen.
        webView.setWebViewClient(new DiscoverWebViewClient(this));
    }

    private void findViews(){
        webView = (WebView) rootView.findViewById(R.id.discover_web);
        slowNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_slow:
                slowNetworkLayout.setVisibility(View.GONE);
                loadWebPage();
                break;
            case R.id.network_error:
                // A retry loads only if the network is back; otherwise the error panel stays
                // visible and nothing is requested.
                if(NetworkUtil.isNetworkAvailable(getActivity())){
                    errorLayout.setVisibility(View.GONE);
                    loadWebPage();
                }else{
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:break;
        }
    }
}

/*
 * Handles the banner request's success body. When the parsed status code is 200, it binds the
 * picture list to the fragment's view pager and then starts the fragment's auto-scroll loop.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.model.banner.Pic;
import com.torrator.tangjiang.util.GsonParser;

import java.util.List;

//轮播图片请求成功监听器
class BannerResponseListener implements Response.Listener<String> {
    final FirstFragment fragment;

    BannerResponseListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d("FirstFragment", response);
        // The body is parsed twice: first as base data to read the status code, then as banner
        // data to get the picture list.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            List<Pic> pictures = GsonParser.parseBanner(response).getData();
            fragment.viewPager.setAdapter(new BannerPagerAdapter(fragment.getActivity(), pictures));//加载并显示轮播图片
            // Scrolling starts only after the adapter is set, because each scroll step moves the
            // pager's current item forward by one.
            fragment.startBannerScroll();
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
        }
    }
}

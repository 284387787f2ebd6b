/*
 * Opens GD_MapActivity for the expo given at construction and passes its navi URL and title as
 * extras.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.util.ToastUtils;

class ShowDetailMapClickListener implements View.OnClickListener {

    final ShowDetailActivity activity;

    /**
     * Fixed when the listener is built, so a later change to activity.expo is not seen by this
     * listener.
     */
    final Expo expo;

    ShowDetailMapClickListener(ShowDetailActivity activity, Expo expo) {
        this.activity = activity;
        this.expo = expo;
    }

    @Override
    public void onClick(final View view) {
        // A null or empty navi URL shows a toast instead, so the map screen is only started with a
        // non-empty "naviUrl" extra.
        if (expo.getNaviUrl() == null || "".equals(expo.getNaviUrl())) {
            ToastUtils.showToast(activity, "暂无详细地址信息");
        } else {
            // 跳转到地图的activity
            Intent toBaiduMap = new Intent(activity, GD_MapActivity.class);
            toBaiduMap.putExtra("naviUrl", expo.getNaviUrl());
            toBaiduMap.putExtra("title", expo.getTitle());
            activity.startActivity(toBaiduMap);
        }
    }

}

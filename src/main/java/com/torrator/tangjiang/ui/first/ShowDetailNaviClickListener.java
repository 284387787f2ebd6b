/*
 * Navigation click handler that starts GD_MapActivity with the expo's "naviUrl" and "title"
 * extras, using the same logic as the map click handler.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.util.ToastUtils;

class ShowDetailNaviClickListener implements View.OnClickListener {

    final ShowDetailActivity activity;

    /**
     * Captured at construction; clicks use this Expo even if the activity later loads another one.
     */
    final Expo expo;

    ShowDetailNaviClickListener(ShowDetailActivity activity, Expo expo) {
        this.activity = activity;
        this.expo = expo;
    }

    @Override
    public void onClick(View view) {
        // A null or empty navi URL only shows a toast; any non-empty value is passed through to
        // the map screen unchanged.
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

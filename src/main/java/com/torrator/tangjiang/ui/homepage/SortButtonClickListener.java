/*
 * Click handler for the first sort button. Every tap resets the works list to page 1, empties it
 * and requests the recommended works, or shows the error overlay when offline. It reaches the
 * fragment through the category listener that created it.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * 第一个排序按钮（推荐）的点击监听
 */
class SortButtonClickListener implements View.OnClickListener {
    /**
     * 引用CategoryResponseListener
     */
    final CategoryResponseListener categoryListener;

    SortButtonClickListener(CategoryResponseListener listener) {
        categoryListener = listener;
    }

    @Override
    public void onClick(View v) {
        categoryListener.fragment.pageIndex = 1;
        categoryListener.fragment.workList.clear();
        categoryListener.fragment.footerView.setVisibility(View.INVISIBLE);
        if (categoryListener.fragment.adapter != null) {
            categoryListener.fragment.adapter.notifyDataSetChanged();
        }
        if (NetworkUtil.isNetworkAvailable(categoryListener.fragment.getActivity())) {
            categoryListener.fragment.requestRecommendedWorks();
        } else {
            categoryListener.fragment.networkErrorView.setVisibility(View.VISIBLE);
        }
    }
}

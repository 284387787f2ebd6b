package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next page when scrolling stops with the last row in view.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final RecommendDetailActivity activity;

    LoadMoreScrollListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isAtBottom is set by onScroll when the list is at its bottom; it is cleared after one page
        // request so one idle event asks for one page.
        if (activity.isAtBottom && scrollState == SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            // The page advances only when it is requested, so an offline attempt skips no page.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex ++;
                activity.requestWorkList();
            } else
                activity.errorLayout.setVisibility(View.VISIBLE);
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the last item is visible, e.g. first 5 + visible 5 == total 10.
        activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

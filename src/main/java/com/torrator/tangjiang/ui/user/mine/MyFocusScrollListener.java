package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next page when the list comes to rest with its last row visible.
 */
class MyFocusScrollListener implements AbsListView.OnScrollListener {
    final MyFocusActivity activity;

    MyFocusScrollListener(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The page number is raised only when the page is requested, so a later scroll after
        // being offline asks for the same page.
        if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex++;
                activity.loadPraisedList();
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            // Cleared so that repeated idle events do not load the same page again until another
            // scroll reaches the end.
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only while the last item is on screen.
        activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

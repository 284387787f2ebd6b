package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next fans page when scrolling stops at the list end.
 */
class FansScrollListener implements AbsListView.OnScrollListener {

    final MyFansActivity activity;

    FansScrollListener(MyFansActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per idle stop at the end while fans are left to load, and the flag is reset
        // after the request is issued.
        if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.users.size() < activity.totalCount) {
            activity.footView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex++;
                activity.loadFansList();
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True whenever the last item is visible, which includes lists short enough to fit on one
        // screen.
        activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

/*
 * Drives paging of the followed-users list. onScroll records whether the last row is on screen,
 * and an idle stop with that flag set shows the footer and requests the next page, or shows the
 * error layout when offline.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

class AttentionScrollListener implements AbsListView.OnScrollListener{

    final MyAttentionActivity activity;

    AttentionScrollListener(MyAttentionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex++;
                activity.loadFollowList();
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            // Clearing the flag after one request means each idle stop at the end asks for one
            // page, until scrolling sets the flag again.
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // If all items already fit on screen there is nothing more to page, so the flag stays off.
        if (visibleItemCount == totalItemCount) {
            activity.isAtBottom = false;
        } else {
            // Example: a first row of 8 with 5 visible out of 13 gives 8 + 5 = 13, so the end is
            // reached.
            activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        }
    }
}

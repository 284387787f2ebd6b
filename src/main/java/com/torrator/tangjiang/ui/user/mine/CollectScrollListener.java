package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Loads the next collection page when scrolling stops at the list end.
 */
class CollectScrollListener implements AbsListView.OnScrollListener{

    final MyCollectActivity activity;

    CollectScrollListener(MyCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per idle stop at the end until a short page has hidden the footer's spinner
        // (the last page), and the flag is reset after the request is issued.
        if (activity.isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.footProgress.getVisibility() != View.GONE) {
            activity.footView.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.pageIndex++;
                activity.loadCollectList();
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            activity.isAtBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Unlike the followed list, a list that fits on screen still counts as being at the end
        // here; it is short, so its footer spinner is hidden and an idle stop does not page.
        activity.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

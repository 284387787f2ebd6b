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
        // Fires once per idle stop at the end, and the flag is reset after the request is issued.
        if (activity.loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            activity.pageIndex++;
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.loadCollectList();
            } else {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            activity.loading = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Unlike the followed list, a list that fits on screen still counts as being at the end
        // here, so an idle stop pages again.
        activity.loading = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

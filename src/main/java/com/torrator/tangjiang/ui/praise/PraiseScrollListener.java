/*
 * Loads the next page when the list comes to rest with its last row in view.
 */
package com.torrator.tangjiang.ui.praise;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

class PraiseScrollListener implements AbsListView.OnScrollListener {
    final PraiseActivity activity;

    PraiseScrollListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The flag is cleared after one trigger, so a single stop at the end issues one request.
        // The footer is made visible so that its spinner shows during the load.
        if (activity.atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.footView.setVisibility(View.VISIBLE);
            if(NetworkUtil.isNetworkAvailable(activity)){
                activity.pageIndex++;
                activity.loadData();
            }else{
                activity.errorView.setVisibility(View.VISIBLE);
            }
            activity.atBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts include header and footer rows. For example, first 5, visible 8 and total 13
        // give 5 + 8 = 13, so atBottom is true.
        activity.atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
    }
}

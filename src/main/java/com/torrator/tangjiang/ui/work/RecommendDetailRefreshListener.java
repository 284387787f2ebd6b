/*
 * Restarts the work list from page 1 on pull-to-refresh. It empties the shared works list, hides
 * the footer and requests the first page when the network is available. Offline, it ends the
 * refresh at once and shows the error layout.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class RecommendDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final RecommendDetailActivity activity;

    RecommendDetailRefreshListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        // Clearing is required because the response listener appends each page to works, so
        // skipping it would show the old items twice.
        activity.works.clear();
        // The adapter is still null until the first successful response creates it.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.requestWorkList();
        } else {
            activity.listView.onRefreshComplete();
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}

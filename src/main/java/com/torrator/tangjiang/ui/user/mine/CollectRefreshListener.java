package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Pull-to-refresh for the collection list. It resets to page 1 and clears the works before
 * reloading.
 */
class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final MyCollectActivity activity;

    CollectRefreshListener(MyCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        activity.pageIndex = 1;
        // Clearing first prevents the response's addAll from duplicating items that were already
        // loaded; the adapter shows the same list, so it is told at once.
        activity.works.clear();
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadCollectList();
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.listView.onRefreshComplete();
        }
    }
}

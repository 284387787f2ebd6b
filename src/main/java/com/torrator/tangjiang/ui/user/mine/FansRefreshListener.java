package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Pull-to-refresh for the fans list. It resets to page 1 and clears the users before reloading.
 */
class FansRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{

    final MyFansActivity activity;

    FansRefreshListener(MyFansActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        activity.pageIndex = 1;
        // Clearing first keeps the response's append from duplicating rows that were already
        // loaded; the adapter shows the same list, so it is told at once.
        activity.users.clear();
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadFansList();
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.listView.onRefreshComplete();
        }
    }
}

package com.torrator.tangjiang.ui.user.mine;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * Pull-to-refresh for the followed-users list. It resets to page 1 and empties the list before
 * reloading.
 */
class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MyAttentionActivity activity;

    AttentionRefreshListener(MyAttentionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        activity.pageIndex = 1;
        // The list is cleared before the load so the response's addAll starts from empty instead
        // of appending duplicates; the adapter shows the same list, so it is told at once.
        activity.users.clear();
        if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
        activity.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            activity.loadFollowList();
        } else {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.listView.onRefreshComplete();
        }
    }
}

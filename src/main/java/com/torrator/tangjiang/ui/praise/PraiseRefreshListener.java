/*
 * Handles a pull on the list by starting over: page one, an empty list and a hidden footer,
 * followed by a fresh load when the network is up.
 */
package com.torrator.tangjiang.ui.praise;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class PraiseRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PraiseActivity activity;

    PraiseRefreshListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageIndex = 1;
        activity.users.clear();
        if (activity.userAdapter != null) {
            activity.userAdapter.notifyDataSetChanged();
        }
        activity.footView.setVisibility(View.INVISIBLE);
        if(NetworkUtil.isNetworkAvailable(activity)){
            activity.loadData();
        }else{
            // No request is made on this path, so no reply will reach PraiseResponseHandler. The
            // refresh animation is therefore ended here before the error view is shown.
            activity.listView.onRefreshComplete();
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}

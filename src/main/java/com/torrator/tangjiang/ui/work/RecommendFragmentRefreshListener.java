/*
 * Reloads RecommendFragment's user list on pull-to-refresh. It clears the users and notifies an
 * existing adapter so the empty list is drawn. It then requests the list when online, or ends the
 * refresh and shows the error layout when offline. Unlike the detail-page refresh, it resets no
 * page index.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class RecommendFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final RecommendFragment fragment;

    RecommendFragmentRefreshListener(RecommendFragment recommendFragment) {
        fragment = recommendFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.users.clear();
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestPopularList();
        } else {
            fragment.listView.onRefreshComplete();
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Pull-to-refresh handler for the exhibition list. It resets paging to the first page and clears
 * the shared list, then reloads with the fragment's current filters, or shows the network error
 * layout when offline.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

//下拉刷新展会列表监听器
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FirstFragment fragment;

    RefreshListener(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The old rows are cleared and the adapter notified before the request, so the list is
        // empty until the new first page arrives in ExpoResponseListener. The adapter check covers
        // a refresh that happens before any data has loaded.
        fragment.pageIndex = 1;
        fragment.expoList.clear();
        if (fragment.expoAdapter != null) {
            fragment.expoAdapter.notifyDataSetChanged();
        }
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);
        } else {
            // With no network, the list stays cleared, the error layout is shown and the refresh ends.
            fragment.networkErrorLayout.setVisibility(View.VISIBLE);
            fragment.listView.onRefreshComplete();
        }
    }
}

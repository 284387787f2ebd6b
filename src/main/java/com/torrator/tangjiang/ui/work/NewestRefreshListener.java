/*
 * Restarts the newest-works list from its first page when the user pulls to refresh.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class NewestRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewestFragment fragment;

    NewestRefreshListener(NewestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Page index, list and footer are reset before the request, so the reply is appended to an
        // empty list; the adapter is still null until the first non-empty page has loaded.
        fragment.pageIndex = 1;
        fragment.works.clear();
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestLatestWorks();
        } else {
            // Without a network no request is made, so the refresh state is ended here rather than
            // by a response or error listener.
            fragment.listView.onRefreshComplete();
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}

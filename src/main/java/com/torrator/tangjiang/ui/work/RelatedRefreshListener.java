/*
 * Pull-to-refresh handler that restarts the related works list from page one.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

class RelatedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RelatedFragment fragment;

    RelatedRefreshListener(RelatedFragment relatedFragment) {
        fragment = relatedFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.workList.clear();
        // Notifies the adapter at once so the cleared list draws empty while page one loads. The
        // adapter is null until the first non-empty page arrives.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.footView.setVisibility(View.INVISIBLE);
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.requestRelatedWorks();
        } else {
            // Offline, no request callback will end the refresh state, so it must be ended here.
            fragment.listView.onRefreshComplete();
            fragment.networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }
}

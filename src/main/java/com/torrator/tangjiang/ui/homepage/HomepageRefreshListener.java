/*
 * Pull-to-refresh handler for the home works list. It resets paging to page 1, empties the list,
 * and reloads either the recommended works or the current category, depending on whether the first
 * sort button is checked.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrator.tangjiang.util.NetworkUtil;

/**
 * 首页Listview的下拉刷新监听
 */
class HomepageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    HomepageRefreshListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.workList.clear();
        // The adapter is notified only if it exists, because it is created by the first work list
        // reply.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.footerView.setVisibility(View.INVISIBLE);
        fragment.checkedSortButton = (RadioButton) fragment.sortGroup.getChildAt(0);
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            if (fragment.checkedSortButton.isChecked()) {
                fragment.requestRecommendedWorks();
            } else {
                fragment.requestWorkList();
            }
        } else {
            fragment.networkErrorView.setVisibility(View.VISIBLE);
            // When offline, the refresh is ended here because no reply will arrive to end it.
            fragment.listView.onRefreshComplete();
        }
    }
}

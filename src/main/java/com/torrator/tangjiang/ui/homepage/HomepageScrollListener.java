/*
 * Loads the next page of works when the list stops scrolling at its end. onScroll records on every
 * scroll whether the last item is visible, and onScrollStateChanged acts on that flag once the
 * state becomes idle. The flag is then cleared, so each stop sends at most one request.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioButton;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * 加载更多listener
 */
class HomepageScrollListener implements AbsListView.OnScrollListener {
    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    HomepageScrollListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // footerView不存在时重新添加
        if (fragment.listView.getRefreshableView().getFooterViewsCount() == 0) {
            fragment.listView.getRefreshableView().addFooterView(fragment.footerView);
        }
        // Both conditions must hold: the end was reached in the latest onScroll, and scrolling has
        // stopped.
        if (fragment.canLoadMore && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
            fragment.footerView.setVisibility(View.VISIBLE);
            // The page is advanced before the network check: offline, the error view then covers the
            // list, and its retry (HomepageFragment.onClick) requests this page.
            fragment.pageIndex++;
            fragment.checkedSortButton = (RadioButton) fragment.sortGroup.getChildAt(0);
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                if (fragment.checkedSortButton.isChecked()) {
                    fragment.requestRecommendedWorks();
                } else {
                    fragment.requestWorkList();
                }
            } else {
                fragment.networkErrorView.setVisibility(View.VISIBLE);
            }
            // The flag is cleared even when offline, so the next load needs another scroll to the
            // end.
            fragment.canLoadMore = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the first visible index plus the visible count covers every
        // item, e.g. first visible 8 with 4 visible out of 12 items gives 8 + 4 = 12, so
        // canLoadMore becomes true.
        fragment.canLoadMore = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

/*
 * Loads the next page of related works when scrolling stops with the last row on screen. onScroll
 * records whether the end is visible in the fragment's loadingMore flag, and onScrollStateChanged
 * acts on that flag once the list is idle.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

class RelatedScrollListener implements AbsListView.OnScrollListener {
    final RelatedFragment fragment;

    RelatedScrollListener(RelatedFragment relatedFragment) {
        fragment = relatedFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.loadingMore && scrollState == SCROLL_STATE_IDLE) {
            fragment.footView.setVisibility(View.VISIBLE);
            // The page number goes up only when the page is requested, so none is skipped offline.
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                fragment.pageIndex++;
                fragment.requestRelatedWorks();
            } else {
                fragment.networkErrorLayout.setVisibility(View.VISIBLE);
            }
            // Cleared after each attempt, so one idle event causes at most one request until
            // onScroll sets the flag again.
            fragment.loadingMore = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible 5, 6 visible, 11 total gives 11, so the end is reached. Header
        // and footer rows count in these numbers.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            fragment.loadingMore = true;
        } else {
            fragment.loadingMore = false;
        }
    }
}

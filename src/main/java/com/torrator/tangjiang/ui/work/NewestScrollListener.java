/*
 * Loads the next page of newest works when the list comes to rest with its last item on screen:
 * onScroll records whether the bottom is reached, and onScrollStateChanged acts on that flag.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;
import android.widget.AbsListView;

import com.torrator.tangjiang.util.NetworkUtil;

class NewestScrollListener implements AbsListView.OnScrollListener {
    final NewestFragment fragment;

    NewestScrollListener(NewestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The load waits until scrolling stops, so a fling past the end sends one request rather
        // than one per scroll frame.
        if (fragment.isAtBottom && scrollState == SCROLL_STATE_IDLE) {
            fragment.footView.setVisibility(View.VISIBLE);
            // The page index is advanced only when the request is sent.
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                fragment.pageIndex++;
                fragment.requestLatestWorks();
            } else {
                fragment.errorLayout.setVisibility(View.VISIBLE);
            }
            // Cleared so that another idle state does not send a second request until onScroll
            // runs and sets the flag again.
            fragment.isAtBottom = false;
        }
    }

    /**
     * Runs on every scroll frame; e.g. first visible item 5 with 4 visible of 9 in total gives 5 +
     * 4 == 9, so the flag becomes true.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // true once the last item is on screen
        fragment.isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}

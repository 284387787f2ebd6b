/*
 * Shows the alternate tab bar of ShowDetailActivity once the scroll view reaches tabOffset and
 * hides it above that point.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.torrator.tangjiang.ui.views.MyScrollView;

class ShowDetailScrollListener implements MyScrollView.OnScrollListener {

    final ShowDetailActivity activity;

    ShowDetailScrollListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // With tabOffset 300, for example, scrollY 300 shows tabViewAlt and 299 hides it; GONE
        // also frees its layout space.
        if (scrollY >= activity.tabOffset) {
            activity.tabViewAlt.setVisibility(View.VISIBLE);
        } else {
            activity.tabViewAlt.setVisibility(View.GONE);
        }
    }

}

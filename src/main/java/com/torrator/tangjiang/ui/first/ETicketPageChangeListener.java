/*
 * Keeps the page number text of ETicketDetailActivity in step with its ViewPager.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v4.view.ViewPager;

class ETicketPageChangeListener implements ViewPager.OnPageChangeListener {

    final ETicketDetailActivity activity;

    ETicketPageChangeListener(ETicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame; ViewPager positions are zero-based while the text is
        // one-based, so page 0 shows "1".
        activity.nowPageText.setText(Integer.toString(position + 1));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

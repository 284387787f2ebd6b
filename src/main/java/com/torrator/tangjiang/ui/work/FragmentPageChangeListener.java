/*
 * Keeps the two tab buttons of a WorkFragment in step with its ViewPager: when a page becomes
 * selected, the matching tab is checked. The scroll callbacks do nothing.
 */
package com.torrator.tangjiang.ui.work;

import android.support.v4.view.ViewPager;

class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    final WorkFragment fragment;

    FragmentPageChangeListener(WorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have tabs; any other position leaves the checked tab as it is.
        switch (position) {
            case 0:
                fragment.newestTab.setChecked(true);
                break;

            case 1:
                fragment.interestTab.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

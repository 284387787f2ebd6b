/*
 * Keeps two sets of tab radio buttons in ShowDetailActivity, the top row and the side row, matched
 * to the ViewPager page that becomes selected.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v4.view.ViewPager;

class ShowDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final ShowDetailActivity activity;

    ShowDetailPageChangeListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 have tabs; any other index leaves the current checks unchanged.
        // Scrolling and scroll-state callbacks are not used, so the tabs change only when a page
        // is selected.
        switch (position) {
            //显示第一页时，相应的顶端，侧边标签都会设置相应的标签
            case 0:
                activity.comicRadioButton.setChecked(true);
                activity.comicRadioButtonSide.setChecked(true);
                break;
            //显示第二页时，相应的顶端，侧边标签都会设置相应的标签
            case 1:
                activity.workRadioButton.setChecked(true);
                activity.workRadioButtonSide.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

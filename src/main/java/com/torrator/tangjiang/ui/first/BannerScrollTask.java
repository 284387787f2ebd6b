/*
 * Posted to the UI thread by BannerAutoScroll every five seconds, it moves the banner pager
 * forward by one page.
 */
package com.torrator.tangjiang.ui.first;

class BannerScrollTask implements Runnable {
    final BannerAutoScroll scroller;

    BannerScrollTask(BannerAutoScroll scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.fragment.viewPager.setCurrentItem(scroller.fragment.viewPager.getCurrentItem() + 1);//滚动到下一张图片
    }
}

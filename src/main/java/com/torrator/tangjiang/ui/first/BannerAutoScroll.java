package com.torrator.tangjiang.ui.first;

import android.os.SystemClock;

//每隔五秒切换一次轮播图片
class BannerAutoScroll implements Runnable {
    final FirstFragment fragment;

    BannerAutoScroll(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Keeps looping until isDestroyed becomes true, waking every 5000 ms; the loop never
        // checks whether the fragment is still attached, only whether it has an activity.
        while (!fragment.isDestroyed) {
            SystemClock.sleep(5000);
            if (fragment.getActivity() != null) {
                // ViewPager must be changed on the UI thread.
                fragment.getActivity().runOnUiThread(new BannerScrollTask(this));
            }
        }
    }
}

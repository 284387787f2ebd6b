package com.torrator.tangjiang.ui.work;

import android.support.v4.view.ViewPager;

class FragmentPageChangeListener implements ViewPager.e {
    final WorkFragment fragment;

    FragmentPageChangeListener(WorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void a(int position) {
        // Pages 0 and 1 check the matching tab. Any other page leaves the tabs unchanged.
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
    public void b(int state) {

    }
}

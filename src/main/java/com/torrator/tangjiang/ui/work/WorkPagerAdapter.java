/*
 * Serves a fixed list of fragments to a ViewPager by index, with the page count equal to the
 * list's size.
 */
package com.torrator.tangjiang.ui.work;

import android.support.v4.app.Fragment;

import java.util.List;

public class WorkPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private android.support.v4.app.FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public WorkPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Page i is fragments.get(i); FragmentPagerAdapter asks for it only when the manager holds
        // no fragment for that page yet.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Hosts the works screen. Two radio tabs switch a ViewPager between a newest-works page and the
 * followed-users page. A publish button opens the publish screen, or the login screen when no
 * token is stored. onCreateView finds the views, builds the pager over the two fragments in a
 * fixed order, then wires the listeners; the tab indices 0 and 1 in onClick depend on that order.
 * The tab fields are package-visible, so same-package classes such as the page change listener can
 * read them.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.publish.publish.PublishActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAB_TAG = "RankFragment";
    private ViewPager viewPager;
    RadioButton newestTab, interestTab;
    private List<Fragment> fragments;
    private android.support.v4.app.FragmentManager fragmentManager;
    private SharedPreferences prefs;
    private TextView publishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Reuses rootView, but the views, the pager and the listeners are set up again on each
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work, container,
                    false);
        }
        prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        findViews();
        setupViewPager();
        setListeners();
        return rootView;
    }

    private void setListeners() {
        newestTab.setOnClickListener(this);
        interestTab.setOnClickListener(this);
        // Checks the newest tab at start, matching pager page 0.
        newestTab.setChecked(true);
        publishButton.setOnClickListener(this);
    }

    private void setupViewPager() {
        // The page change listener receives this fragment so it can reach the tab buttons.
        viewPager.setOnPageChangeListener(new FragmentPageChangeListener(this));
        fragments = new ArrayList<Fragment>();
        // List order fixes the page indices: 0 is NewestFragment and 1 is RelatedFragment, as
        // onClick expects.
        fragments.add(new NewestFragment());
        fragments.add(new RelatedFragment());
        // Uses the activity's fragment manager for the pager pages, not this fragment's child
        // manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        WorkPagerAdapter pagerAdapter = new WorkPagerAdapter(fragmentManager,
                fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void findViews() {
        newestTab = (RadioButton) rootView.findViewById(R.id.newest_tab);
        interestTab = (RadioButton) rootView.findViewById(R.id.interest_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_work);
        publishButton = (TextView) rootView.findViewById(R.id.publish);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                // Reads the token again on every tap; an empty string counts as not logged in.
                String token = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString(
                        "token", "");
                if (token.equals("")) {
                    ToastUtils.showToast(getActivity(), R.string.login_first);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                }
                break;
            case R.id.newest_tab:
                // Page 0 is NewestFragment, as built in setupViewPager().
                viewPager.setCurrentItem(0);
                break;
            case R.id.interest_tab:
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

}

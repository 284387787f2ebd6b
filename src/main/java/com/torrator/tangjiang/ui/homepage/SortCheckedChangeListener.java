/*
 * Checked-change handler for each sort button after the first. When its button becomes checked, it
 * resets paging, empties the list and requests that category's works. The button's index is used
 * as the category sent to the server.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.View;
import android.widget.CompoundButton;

import com.torrator.tangjiang.util.NetworkUtil;

/**
 * 排序按钮选中时的事件
 */
class SortCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 引用CategoryResponseListener
     */
    final CategoryResponseListener categoryListener;

    /**
     * 当前按钮的位置
     */
    final int position;

    SortCheckedChangeListener(CategoryResponseListener categoryListener, int position) {
        this.categoryListener = categoryListener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback also fires when a button is unchecked, so only isChecked true acts.
        // sortIndex equals the button count after the category loop, which is at least 2 whenever
        // this listener exists.
        if (isChecked && categoryListener.fragment.sortIndex != 0) {
            categoryListener.fragment.pageIndex = 1;
            categoryListener.fragment.footerView.setVisibility(View.INVISIBLE);
            categoryListener.fragment.workList.clear();
            if (categoryListener.fragment.adapter != null) {
                categoryListener.fragment.adapter.notifyDataSetChanged();
            }
            // The category sent is the button's position in the group, e.g. the third button sends
            // category 2.
            categoryListener.fragment.category = position;
            if (NetworkUtil.isNetworkAvailable(categoryListener.fragment.getActivity())) {
                categoryListener.fragment.requestWorkList();
            } else {
                categoryListener.fragment.networkErrorView.setVisibility(View.VISIBLE);
            }
        }
    }
}

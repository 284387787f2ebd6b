/*
 * Called when a filter popup closes. It clears the selected state of the filter label the popup
 * was anchored to, so that label's background goes back to normal.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.PopupWindow;

import com.torrator.tangjiang.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FirstFragment fragment;
    final View anchorView;

    PopupDismissListener(FirstFragment fragment, View anchorView) {
        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        // The anchor's view id decides which of the four labels to reset. An anchor with any other
        // id leaves every label unchanged.
        switch (anchorView.getId()) {
            case R.id.choose_province:
                fragment.provinceText.setSelected(false);//选择省份下拉框消失时，省份选择框背景变为正常背景
                break;
            case R.id.choose_type:
                fragment.typeText.setSelected(false);//选择展会类型下拉框消失，类型选择框背景变为正常背景
                break;
            case R.id.choose_month:
                fragment.monthText.setSelected(false);//选择月份下拉框消失，月份选择框背景变为正常背景
                break;
            case R.id.choose_state:
                fragment.stateText.setSelected(false);//选择状态下拉框消失，状态选择框背景变为正常背景
                break;
            default:
                break;
        }
    }
}

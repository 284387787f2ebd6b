/*
 * Routes a click on the title-bar back button to the activity's exit confirmation dialog, so the
 * screen does not close at once.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.view.View;

/**
 * 点击返回按钮监听
 * 
 */
class BackButtonListener implements View.OnClickListener {
    final PublishActivity activity;

    BackButtonListener(PublishActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}

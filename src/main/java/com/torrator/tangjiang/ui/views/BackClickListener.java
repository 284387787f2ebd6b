/*
 * Closes the screen holding the given TitleView; its context must be an Activity, or the cast
 * throws.
 */
package com.torrator.tangjiang.ui.views;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleView titleView;

    BackClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        ((Activity) titleView.getContext()).finish();
    }
}

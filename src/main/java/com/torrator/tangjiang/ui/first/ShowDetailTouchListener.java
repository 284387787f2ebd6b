/*
 * Touch listener for ShowDetailActivity that consumes nothing: returning false lets each event
 * continue to the view's own handling.
 */
package com.torrator.tangjiang.ui.first;

import android.view.MotionEvent;
import android.view.View;

class ShowDetailTouchListener implements View.OnTouchListener {

    final ShowDetailActivity activity;

    ShowDetailTouchListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}

/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * own handling still runs; the held activity is unused.
 */
package com.torrator.tangjiang.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
    final DetailActivity activity;

    DetailTouchListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}

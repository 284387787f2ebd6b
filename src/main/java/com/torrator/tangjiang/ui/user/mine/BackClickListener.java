/*
 * Handles the back button in the order screen's title bar by starting the main activity; unlike
 * the back-key handler, this does not finish the order screen.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.main.MainActivity;

class BackClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    BackClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}

/*
 * Back button handler for ShowDetailActivity that chooses between just closing and reopening the
 * main screen.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.main.MainActivity;

class ShowDetailBackClickListener implements View.OnClickListener {

    final ShowDetailActivity activity;

    ShowDetailBackClickListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If the boolean "from" extra is true, MainActivity is started before this activity
        // finishes; if the extra is absent or false, the activity only finishes.
        boolean isRemote = activity.getIntent().getBooleanExtra("from", false);
        if (isRemote) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.finish();
        }
    }

}

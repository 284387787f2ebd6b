/*
 * Starts reporting a work from the row's second inform icon, going to the login screen first when
 * no token is stored.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

/**
 * Does the same as OpenInformClickListener, but is attached to informView2, which is shown when the
 * adapter hides user info.
 */
class InformSecondaryClickListener implements View.OnClickListener {
    final WorkListAdapter adapter;
    final Work work;

    InformSecondaryClickListener(WorkListAdapter workListAdapter, Work work) {
        this.adapter = workListAdapter;
        this.work = work;
    }

    @Override
    public void onClick(View v) {
        // A missing token defaults to the empty string, so a missing key and an empty token both
        // lead to LoginActivity and the report screen is not opened.
        String token = adapter.prefs.getString("token", "");
        if (token.equals("")) {
            adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
        } else {
            Intent intent = new Intent(adapter.activity, InformActivity.class);
            // The work is passed to InformActivity only by its id, under the "workId" key.
            intent.putExtra("workId", work.getId());
            adapter.activity.startActivity(intent);
        }
    }
}

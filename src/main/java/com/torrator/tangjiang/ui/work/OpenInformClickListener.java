/*
 * Starts reporting a work from its row's inform icon: without a stored token it opens
 * LoginActivity, otherwise InformActivity with the work's id.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

class OpenInformClickListener implements View.OnClickListener {
    final WorkListAdapter adapter;
    final Work work;

    OpenInformClickListener(WorkListAdapter workListAdapter, Work work) {
        this.adapter = workListAdapter;
        this.work = work;
    }

    @Override
    public void onClick(View v) {
        // The token is read from the "user" preferences on each tap, so a login made after the row
        // was bound is picked up.
        String token = adapter.prefs.getString("token", "");
        if (token.equals("")) {
            adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
        } else {
            Intent intent = new Intent(adapter.activity, InformActivity.class);
            intent.putExtra("workId", work.getId());
            adapter.activity.startActivity(intent);
        }
    }
}

/*
 * Click handler for the expo block. It opens ShowDetailActivity with the id of the Expo captured
 * when this listener was built, so showing a different expo needs a new listener.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.ui.first.ShowDetailActivity;

class DetailExpoClickListener implements View.OnClickListener {
    final DetailLoadListener parent;
    final Expo expo;

    DetailExpoClickListener(DetailLoadListener detailLoadListener, Expo expo) {
        this.parent = detailLoadListener;
        this.expo = expo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.activity, ShowDetailActivity.class);
        intent.putExtra("id", this.expo.getId());
        this.parent.activity.startActivity(intent);
    }
}

/*
 * Click handler for the single large detail image. It opens ImageDetailActivity with the
 * activity's imageUrls and start position 0. It reads imageUrls at click time through
 * DetailLoadListener, so it sees the list that listener last built.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

class DetailCoverClickListener implements View.OnClickListener {
    final DetailLoadListener parent;

    DetailCoverClickListener(DetailLoadListener detailLoadListener) {
        this.parent = detailLoadListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.activity, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", this.parent.activity.imageUrls);
        // The list holds one URL, at index 0.
        intent.putExtra("position", 0);
        this.parent.activity.startActivity(intent);
    }
}

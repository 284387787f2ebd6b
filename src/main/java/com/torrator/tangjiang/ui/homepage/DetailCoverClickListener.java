package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image viewer with every URL; used only when the work has a single image.
 */
class DetailCoverClickListener implements View.OnClickListener {
    final DetailLoadListener parent;

    DetailCoverClickListener(DetailLoadListener detailLoadListener) {
        this.parent = detailLoadListener;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.activity, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", this.parent.activity.imageUrls);
        // Passes position 1 while the list holds one URL, so the viewer gets a 1 rather than the
        // list's 0 index.
        intent.putExtra("position", 1);
        this.parent.activity.startActivity(intent);
    }
}

/*
 * Item click handler for the image grid. It opens ImageDetailActivity with the activity's
 * imageUrls and the tapped position. Grid index i opens image i because imageUrls is filled in the
 * same order as the list given to the grid adapter.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DetailImageItemClickListener implements AdapterView.OnItemClickListener {
    final DetailLoadListener parent;

    DetailImageItemClickListener(DetailLoadListener detailLoadListener) {
        this.parent = detailLoadListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.parent.activity, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", this.parent.activity.imageUrls);
        intent.putExtra("position", position);
        this.parent.activity.startActivity(intent);
    }
}

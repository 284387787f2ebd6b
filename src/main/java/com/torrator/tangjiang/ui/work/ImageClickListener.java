/*
 * Opens ImageDetailActivity showing only the first image of a work, for rows that display one
 * large picture instead of a grid.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.homepage.ImageDetailActivity;

class ImageClickListener implements View.OnClickListener {
    final WorkListAdapter adapter;
    final Work work;

    ImageClickListener(WorkListAdapter workListAdapter, Work work) {
        this.adapter = workListAdapter;
        this.work = work;
    }

    @Override
    public void onClick(View view) {
        // Reuses the adapter's shared URL list, cleared so that it holds exactly this one URL.
        adapter.imageUrls.clear();
        adapter.imageUrls.add(work.getWorkDetailList().get(0).getImgUrl());
        Intent intent = new Intent(adapter.activity, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", adapter.imageUrls);
        // Zero-based, as the grid listener passes it.
        intent.putExtra("position", 0);
        adapter.activity.startActivity(intent);
    }
}

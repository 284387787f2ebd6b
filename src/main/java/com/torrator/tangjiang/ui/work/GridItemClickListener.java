/*
 * Opens ImageDetailActivity when a cell of a work's image grid is tapped, passing every image URL
 * of that work together with the tapped index.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.homepage.ImageDetailActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final WorkListAdapter adapter;
    final Work work;

    GridItemClickListener(WorkListAdapter workListAdapter, Work work) {
        this.adapter = workListAdapter;
        this.work = work;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // imageUrls is one list owned by the adapter and refilled by each image listener, so it is
        // cleared first; otherwise URLs from an earlier tap would stay in it.
        adapter.imageUrls.clear();
        for (int index = 0; index< work.getWorkDetailList().size(); index++) {
            adapter.imageUrls.add(index, work.getWorkDetailList().get(index).getImgUrl());
        }
        Intent intent = new Intent(adapter.activity, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", adapter.imageUrls);
        // The grid position indexes straight into the URL list, since both follow the order of the
        // work's detail list.
        intent.putExtra("position", position);
        adapter.activity.startActivity(intent);
    }
}

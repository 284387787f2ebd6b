package com.torrator.tangjiang.ui.publish.publish;

import android.view.View;

import com.torrator.tangjiang.ui.publish.choose.ChooseData;

/**
 * 删除已选图片监听
 * 
 */
class DeleteClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    /**
     * Fixed when the listener is made; it must match the tile's index in selectedPaths at the time
     * of the tap.
     */
    final int position;

    DeleteClickListener(ImageGridAdapter mAdapter, int mPosition) {
        adapter = mAdapter;
        position = mPosition;
    }

    @Override
    public void onClick(View v) {
        // The adapter shows ChooseData.selectedPaths itself, so removing from it removes the tile.
        ChooseData.selectedPaths.remove(position);
        adapter.notifyDataSetChanged();
    }
}

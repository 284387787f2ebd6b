/*
 * Opens the image picker when the trailing add cell of the image grid is tapped. It passes along
 * the current form fields and ids so that the next screen can carry them.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.ui.publish.choose.ImageChooseActivity;

/**
 * 图片区域点击监听
 * 
 */

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PublishActivity activity;

    GridItemClickListener(PublishActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the cell just after the last chosen image reacts, which is the add cell. With 3
        // images chosen, position 3 opens the picker and positions 0 to 2 do nothing.
        if (position < 15 && position == ChooseData.selectedPaths.size()) {
            Intent intent = new Intent(activity, ImageChooseActivity.class);
            intent.putExtra("title", activity.titleText.getText());
            intent.putExtra("intro", activity.introText.getText());
            intent.putExtra("comic", activity.comicText.getText());
            intent.putExtra("comicId", activity.comicId);
            intent.putExtra("sort", activity.sortText.getText());
            intent.putExtra("sortId", activity.sortId);
            activity.startActivity(intent);
            // This screen finishes after launching the picker, so the text fields and ids survive
            // only through these extras.
            activity.finish();
        }
    }
}

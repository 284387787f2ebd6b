/*
 * Toggles one picture in the shared selection when its thumbnail is tapped, updating the mask, the
 * icon and the count on the finish button.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrator.tangjiang.R;

class PhotoClickListener implements View.OnClickListener {
    final ChooseData adapter;
    final String path;
    final ImageView imageView;
    final ImageView selectIcon;

    PhotoClickListener(ChooseData adapter, String path,ImageView imageView, ImageView selectIcon) {
        this.adapter = adapter;
        this.path = path;
        this.imageView = imageView;
        this.selectIcon = selectIcon;
    }

    @Override
    public void onClick(View v) {
        if (ChooseData.selectedPaths.contains(path)) {
            ChooseData.selectedPaths.remove(path);
            imageView.setColorFilter(null);
            selectIcon.setImageResource(R.drawable.picture_unselected);
        } else if (ChooseData.selectedPaths.size() > 8) {
            Toast.makeText(adapter.context, "最多选择9张", Toast.LENGTH_SHORT).show();
        } else {
            ChooseData.selectedPaths.add(path);
            imageView.setColorFilter(Color.parseColor("#77000000"));
            selectIcon.setImageResource(R.drawable.picture_selected);
        }
        // Runs on every branch, so the count also refreshes after a refused tap.
        adapter.finishButton.setText("完成(" + ChooseData.selectedPaths.size() + "/9)");
    }
}

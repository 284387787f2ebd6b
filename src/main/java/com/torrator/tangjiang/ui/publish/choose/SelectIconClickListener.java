/*
 * Handles taps on a picture's select icon with the same toggle as a thumbnail tap: it deselects a
 * picked path, refuses a pick past nine, and otherwise adds the path under a translucent black
 * mask.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrator.tangjiang.R;

class SelectIconClickListener implements View.OnClickListener {
    final ChooseData adapter;
    final String path;
    final ImageView imageView;
    final ImageView selectIcon;

    SelectIconClickListener(ChooseData adapter, String path,ImageView imageView, ImageView selectIcon) {
        this.adapter = adapter;
        this.path = path;
        this.imageView = imageView;
        this.selectIcon = selectIcon;
    }

    @Override
    public void onClick(View v) {
            // The match uses equals on the path string, and remove takes out the first equal
            // entry.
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
        // Refreshes the count for every outcome, for example to "完成(3/9)" after a third pick.
        adapter.finishButton.setText("完成(" + ChooseData.selectedPaths.size() + "/9)");

    }
}

/*
 * Grid adapter for the image picker that binds each path to a thumbnail and a select icon, then
 * gives both views to click listeners that edit the shared selection. The selection lives in the
 * static selectedPaths list, so the listeners and the picker's other screens read and change the
 * same list.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

import com.torrator.tangjiang.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseData extends SimpleViewAdapter<String> {

    private ImageLoader imageLoader;
    private final String selectedMaskColor = "#77000000";
    /**
     * Static, so it outlives this adapter; the listeners add a path only when it is absent, so
     * each path appears at most once.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    Button finishButton;

    public ChooseData(Context context, List<String> paths, int itemLayoutId, Button finishButton) {
        super(context, paths, itemLayoutId);
        this.finishButton = finishButton;
        imageLoader = ImageLoader.create(3, ImageLoader.Type.LIFO);
    }

    @Override
    public void bindView(ViewHolder holder, final String path) {
        ImageView pictureIv = holder.findView(R.id.imgupItemImageView);
        final ImageView selectIcon = holder.findView(R.id.imgupItemSelect);
        // Views are recycled, so the placeholder, mask and icon are reset before the new path is
        // applied.
        pictureIv.setImageResource(R.drawable.logo02);
        pictureIv.setColorFilter(null);
        imageLoader.displayImage(path, pictureIv);
        // 设置选中图片
        selectIcon.setImageResource(R.drawable.picture_unselected);
        if (selectedPaths.contains(path)) {
            pictureIv.setColorFilter(Color.parseColor(selectedMaskColor));
            selectIcon.setImageResource(R.drawable.picture_selected);
        }
        pictureIv.setOnClickListener(new PhotoClickListener(this, path, pictureIv, selectIcon));
        selectIcon.setOnClickListener(new SelectIconClickListener(this, path, pictureIv, selectIcon));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any full refresh through this method also empties the selection.
        selectedPaths.clear();
    }

    public void updateFinishText() {
        // Calls the parent refresh directly so that the selection survives a redraw.
        super.notifyDataSetChanged();
        finishButton.setText("完成(" + selectedPaths.size() + "/9)");

    }
}

/*
 * Supplies the image cells of the grid inside a work row, one cell per entry of the images list,
 * each loaded through ImageDisplayHelper.displayLogo02. The limitToNine flag fixed at construction
 * caps the grid at nine cells.
 */
package com.torrator.tangjiang.ui.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.workDetail.Images;

import java.util.List;

public class WorkGridAdapter extends BaseAdapter {

    private Activity activity;
    private boolean limitToNine;
    private List<Images> images;

    public WorkGridAdapter(Activity activity, List<Images> images, boolean limitToNine) {
        this.activity = activity;
        this.images = images;
        this.limitToNine = limitToNine;
    }

    @Override
    public int getCount() {
        // With limitToNine the grid always has 9 cells, so the list must hold at least 9 images;
        // WorkListAdapter sets it only for lists longer than 9, e.g. 12 images show the first 9.
        return limitToNine? 9 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder gridViewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout_ attributes on the root of item_work_grid
            // are not applied by a parent.
            view = LayoutInflater.from(activity).inflate(R.layout.item_work_grid, null);

            gridViewHolder = new GridViewHolder();
            gridViewHolder.imageView = (ImageView) view.findViewById(R.id.grid_image);

            view.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) view.getTag();
        }

        // A URL starting with "http" or "Http" is loaded as is; any other path gets IMAGE_BASE_URL
        // in front.
        String imgUrl = images.get(i).getImgUrl();

        if (imgUrl.startsWith("http") || imgUrl.startsWith("Http")) {
            ImageDisplayHelper.displayLogo02(activity, images.get(i).getImgUrl(), gridViewHolder.imageView);
        } else {
            ImageDisplayHelper.displayLogo02(activity, AppConfig.IMAGE_BASE_URL + images.get(i).getImgUrl(), gridViewHolder.imageView);
        }

        return view;
    }

    /**
     * Caches the cell's image view; one instance is attached to each inflated cell as its tag.
     */
    class GridViewHolder {
        ImageView imageView;
    }
}

/*
 * Feeds the publish screen's image grid from the shared list of chosen paths, showing one cell per
 * image plus a trailing add cell. Thumbnails load through an ImageLoader with three threads in
 * LIFO order. Each image cell gets a delete button bound to its position. Views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.ui.publish.choose.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;

    private ImageLoader imageLoader;

    /**
     * This is the same list object as ChooseData.selectedPaths, so changes made there show up
     * after the next refresh.
     */
    private ArrayList<String> images;

    public ImageGridAdapter(Context context) {
        this.context = context;
        images = ChooseData.selectedPaths;
        imageLoader = ImageLoader.create(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {

        // The extra cell is the add button, so with no images chosen the grid shows just that one
        // cell.
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.result_image);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.result_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position equal to the image count is the add cell, and its delete button is hidden.
        if (position == images.size()) {
            holder.imageView.setImageResource(R.drawable.add_pic);
            holder.imageView.setPadding(10, 10, 10, 10);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            // When exactly 9 images are chosen, the add cell is hidden entirely, leaving only the
            // 9 image cells visible.
            if (position == 9) {
                holder.imageView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            // Visibility is reset both ways here because a recycled holder may last have served
            // the add cell.
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(images.get(position), holder.imageView);

            // A new listener on each bind ties the delete button to this cell's current position
            // and replaces any listener left from a recycled view.
            holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }

}

package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.banner.Pic;

import java.util.List;

/**
 * This pager loops endlessly over a banner list. Each page position maps to pics at position
 * modulo the list size.
 */
public class BannerPagerAdapter extends PagerAdapter {

    Context context;

    List<Pic> pics;

    public BannerPagerAdapter(Context context, List<Pic> pics){
        this.context = context;
        this.pics = pics;
    }

    // Effectively endless paging; positions wrap around the picture list
    @Override
    public int getCount() {
        // A huge count lets the user swipe in either direction, as long as the pager starts
        // somewhere in the middle. An empty pics list has no pages, as the modulo below needs one.
        return pics.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // For example, with 3 pics, position 7 shows pics.get(1).
        ImageDisplayHelper.displayBanner(context, pics.get(position % pics.size()).getImgUrl(), imageView);
        imageView.setOnClickListener(new BannerClickListener(this, position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the ImageView itself, which isViewFromObject
        // relies on.
        container.removeView((ImageView)object);
    }
}

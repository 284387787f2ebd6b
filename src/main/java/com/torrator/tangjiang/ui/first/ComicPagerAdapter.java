/*
 * ViewPager adapter that shows one ImageView for each OrderImage in the given list.
 * instantiateItem builds and attaches a new view through loadImageView and returns that same view
 * as the page key. isViewFromObject then matches pages by identity, and destroyItem removes the
 * view again, so no views are reused. The page count follows the list size at the moment it is
 * asked.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.order.OrderImage;

import java.util.List;

/**
 * 显示图片的PagerAdapter.
 *
 */
public class ComicPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, so getCount reflects whatever the list contains when the pager queries
     * it.
     */
    private List<OrderImage> images;


    // 这里是数据绑定
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return loadImageView(container, position);
    }

    public ComicPagerAdapter(Context context, List<OrderImage> images) {
        this.context = context;

        this.images = images;

    }

    public View loadImageView(ViewGroup container, int position)
    {
        ImageView mImageView =  new ImageView(container.getContext());
        // 相对地址需要加上图片服务器前缀
        if(images.get(position).getImgUrl().startsWith("http") || images.get(position).getImgUrl().startsWith("Http")){
            ImageDisplayHelper.displayLogo01(context, images.get(position).getImgUrl(),mImageView);
        }else {
            ImageDisplayHelper.displayLogo01(context, AppConfig.imageBaseUrl+images.get(position).getImgUrl(),mImageView);
        }
        container.addView(mImageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The returned view is the key that isViewFromObject compares and destroyItem later
        // removes from the container.
        return mImageView;
    }

    @Override
    public int getCount() {
        return images.size();
    }


    //该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 原先的那个。
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

}

/*
 * Full-screen image viewer. It reads a list of image URLs and a start position from the launching
 * intent, shows the images in a swipeable pager, and displays the current number and the total
 * count. onCreate finds the views, fills them from the intent, then binds the page-change
 * listener, in that order, because each later step uses views found in the first.
 */
package com.torrator.tangjiang.ui.homepage;

import android.os.Bundle;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.HackyViewPager;

import java.util.ArrayList;

/**
 * 图片浏览页面
 */
public class ImageDetailActivity extends BaseActivity {
    public static final String TAG = "ImageDetailActivity";

    private HackyViewPager viewPager;

    private ImagePagerAdapter adapter;
    /**
     * 图片的所有Url
     */
    private ArrayList<String> imageUrls;
    /**
     * 当前位置
     */
    private int position;
    /**
     * 当前是第几张
     */
    TextView positionText;
    /**
     * 总的有几张
     */
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        initViews();
        initData();
        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        viewPager.setOnPageChangeListener(new ImageDetailPageChangeListener(this));
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("ConstantConditions")
    private void initData() {
        // The intent must carry an "images" list, because its size is read below. A missing
        // "position" defaults to 0.
        imageUrls = getIntent().getStringArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);

        adapter = new ImagePagerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        // The pager is moved to the start position only after its adapter is set, so the position
        // refers to the loaded URLs.
        viewPager.setCurrentItem(position);

        totalText.setText(Integer.toString(imageUrls.size()));
        // The position is zero-based, so it is shown plus one: position 0 of 5 images shows "1"
        // and "5".
        positionText.setText(Integer.toString(position + 1));
    }

    /**
     * 初始化views
     */
    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.photo_viewpager);
        positionText = (TextView) findViewById(R.id.position);
        totalText = (TextView) findViewById(R.id.total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.destroyDrawingCache();
    }
}

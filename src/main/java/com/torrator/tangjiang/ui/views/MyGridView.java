/*
 * A GridView measured with an almost unlimited AT_MOST height, so it takes the full height of all
 * its rows.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView
{

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MyGridView(Context context)
	{
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{  
        super(context, attrs, defStyle);  
    }  

	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shifting right by two keeps the size within the 30 bits a MeasureSpec leaves beside its
		// two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}

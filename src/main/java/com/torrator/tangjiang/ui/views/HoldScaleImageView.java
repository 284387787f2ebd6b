/*
 * An ImageView that fills one dimension and derives the other from the drawable's aspect ratio,
 * when exactly one of matchWidth or matchHeight is set. The drawable's intrinsic size is cached at
 * construction and on each setImageDrawable, and onMeasure reads that cache. Otherwise measuring
 * is left to ImageView.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrator.tangjiang.R;

public class HoldScaleImageView extends ImageView {
	private boolean matchWidth;
	private boolean matchHeight;
	private Drawable drawable;
	private int intrinsicWidth;
	private int intrinsicHeight;

	public HoldScaleImageView(Context context) {
		this(context, null);
	}

	public HoldScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs , 0);
	}

	public HoldScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HoldScaleImageView, defStyleAttr, 0);
		// Both flags false or both true fall back to normal measuring.
		matchWidth = typedArray.getBoolean(R.styleable.HoldScaleImageView_matchWidth, false);
		matchHeight = typedArray.getBoolean(R.styleable.HoldScaleImageView_matchHeight, false);
		typedArray.recycle();
		// Reads any drawable the parent constructor set from XML, so its size is cached before the
		// first measure.
		drawable = getDrawable();
		cacheDrawableSize();
	}

	private void cacheDrawableSize(){
		if (drawable != null){
			intrinsicWidth = drawable.getIntrinsicWidth();
			intrinsicHeight = drawable.getIntrinsicHeight();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.drawable = drawable;
		cacheDrawableSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (matchHeight == matchWidth || drawable == null){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// get max width and height of the content, inside the padding
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthSize);
		int heightMode = MeasureSpec.getMode(heightSize);
		if (matchWidth){
			// Example: 300 px of content width and a 200x100 drawable give 100 * 300 / 200 = 150
			// px of height, which is then clamped against the available height.
			int height = heightForWidth(widthSize);
			height = clampSize(height, heightSize);
			setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(),
					height + getPaddingTop() + getPaddingBottom());
		} else {
			int width = widthForHeight(heightSize);
			width = clampSize(width, widthSize);
			setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
					heightSize + getPaddingTop() + getPaddingBottom());
		}

	}


	/**
	 * Returns the smaller of size and max. A non-positive size returns max unchanged, and a
	 * non-positive max returns size. So clampSize(150, 0) is 150 and clampSize(150, 120) is 120.
	 */
	private int clampSize(int size, int max){
		if (size > 0){
			if (max <= 0){
				max = size;
			} else {
				max = Math.min(size, max);
			}
		}
		return max;
	}

	/**
	 * Multiplying before dividing leaves integer truncation to the last step; the intrinsic width
	 * must be non-zero.
	 */
	private int heightForWidth(int width){
		return intrinsicHeight * width / intrinsicWidth;
	}

	private int widthForHeight(int height){
		return intrinsicWidth * height / intrinsicHeight;
	}
}

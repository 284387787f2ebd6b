/*
 * An ImageView drawn as a circle or a rounded rectangle. The drawable is scaled onto an offscreen
 * bitmap the size of the view, then a black shape mask is composited over it with DST_IN so only
 * the pixels inside the shape remain. The result is held through a WeakReference and the mask is
 * kept until invalidate drops both. Each onDraw after that rebuilds them at the current size and
 * drawable.
 */
package com.torrator.tangjiang.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.torrator.tangjiang.R;

import java.lang.ref.WeakReference;

/**
 * 使用Xfermode绘制的圆角图形
 */
@SuppressLint("DrawAllocation")
public class RoundImageViewByXfermode extends ImageView {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    /**
     * DST_IN keeps destination pixels only where the mask drawn on top is opaque, so the mask's
     * alpha cuts out the shape.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    /**
     * Weak so the collector can reclaim the bitmap; onDraw rebuilds it whenever the reference
     * comes back empty.
     */
    private WeakReference<Bitmap> cachedBitmap;
    private Paint paint;
    // 图形的类型默认为圆形
    private int shapeType;

    private int radius;
    private static final int DEFAULT_RADIUS = 10;

    public RoundImageViewByXfermode(Context context) {
        this(context, null);
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
        // The corner radius defaults to 10 dp converted to pixels.
        radius = ta.getDimensionPixelSize(R.styleable.RoundImageViewByXfermode_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, getResources().getDisplayMetrics()));
        Log.e("TAG", radius + "");
        // 0 selects the circle and 1 the rounded rectangle. Any other value gets the circle
        // drawing but not the square measure, since drawing checks only for 1 and measuring only
        // for 0.
        shapeType = ta.getInt(R.styleable.RoundImageViewByXfermode_shapeType, SHAPE_CIRCLE);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shapeType == SHAPE_CIRCLE) {// 如果是圆形强制宽高一样
            // Example: a measured 200x150 becomes 150x150, so the circle mask, which is built from
            // the width alone, fits.
            int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public void invalidate() {
        // 回收bitmap 防止内存泄露
        cachedBitmap = null;
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap cache = null;
        if (cachedBitmap == null) {
            cache = null;
        } else {
            cache = cachedBitmap.get();
        }
        if (cache == null || cache.isRecycled()) {
            Drawable mDrawable = getDrawable();
            if (mDrawable != null) {
                int dWidth = mDrawable.getIntrinsicWidth();
                int dHeight = mDrawable.getIntrinsicHeight();
                cache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cacheCanvas = new Canvas(cache);
                float scale = 0.0f;
                if (shapeType == SHAPE_ROUND_RECT) {
                    // Covers the view. For a 200x100 view and a 50x50 drawable the scale is max(4,
                    // 2) = 4, giving 200x200 drawn from the top-left, with the lower half cut off
                    // by the bitmap edge.
                    scale = Math.max(getWidth() * 1.0f / dWidth, getHeight() * 1.0f / dHeight);
                } else {
                    // The circle scales the drawable's shorter side to the view width. A 150 px
                    // view and a 300x200 drawable give 0.75, so 225x150.
                    scale = getWidth() * 1.0f / Math.min(dWidth, dHeight);
                }
                mDrawable.setBounds(0, 0, (int) (scale * dWidth), (int) (scale * dHeight));
                mDrawable.draw(cacheCanvas);

                // The mask outlives cache rebuilds caused only by the weak reference being
                // cleared; invalidate is what discards it.
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = getBitmap();
                }
                paint.reset();
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);

                // 绘制形状
                cacheCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                paint.setXfermode(null);

                // 将cache 显示到当前的画布上
                canvas.drawBitmap(cache, 0, 0, null);
                cachedBitmap = new WeakReference<Bitmap>(cache);
            }
        }
        if (cache != null) {
            paint.setXfermode(null);
            canvas.drawBitmap(cache, 0, 0, paint);
        }
    }

    /**
     * 获取mask的bitmap
     *
     * @return
     */
    public Bitmap getBitmap() {
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 使用黑色绘制遮罩
        Paint paints = new Paint(Paint.ANTI_ALIAS_FLAG);
        paints.setColor(Color.BLACK);
        if (shapeType == SHAPE_ROUND_RECT) {
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paints);
        } else {
            // The circle's centre and radius use only the width, relying on onMeasure having made
            // the view square.
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, paints);
        }

        return output;
    }
}

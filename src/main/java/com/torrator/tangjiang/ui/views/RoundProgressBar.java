/*
 * Draws a grey ring with an arc over it that grows clockwise from the top in proportion to
 * progress out of MAX. setProgress stores the value in a volatile field and calls postInvalidate,
 * so any thread can move the bar, and onDraw reads the latest value on the next frame.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条（启动页广告的跳过按钮外圈），进度 0-100；
 * setProgress 可在非主线程调用
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        // Half the stroke is taken off so the stroke stays inside the view: on a 100×80 view at
        // density 2, strokeWidth is 6 and radius is 40 − 3 = 37.
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // 底圈
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // 进度弧，从顶部顺时针
        paint.setColor(0xFFFF9800);
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The sweep is 360 × progress / 100, so progress 25 gives a 90° arc.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}

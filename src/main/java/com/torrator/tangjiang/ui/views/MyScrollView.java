/*
 * A ScrollView that reports its vertical scroll offset to a listener on every touch event. After
 * the finger lifts it keeps reporting through ScrollHandler, which polls every 5 ms until the
 * offset stops changing. The listener, the last offset and the handler are package fields that
 * ScrollHandler reads and writes.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    OnScrollListener scrollListener;
    int scrollY;
    Handler handler = new ScrollHandler(this);

    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     *
     * @param listener
     */
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            scrollY = this.getScrollY();
            scrollListener.onScrollChanged(scrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Scrolling can continue after ACTION_UP, so polling starts here to follow the
                // offset until it settles.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

}

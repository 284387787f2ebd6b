/*
 * Polls a MyScrollView every 5 ms after a touch ends, re-posting itself while the offset keeps
 * changing and reporting each offset to the view's listener.
 */
package com.torrator.tangjiang.ui.views;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final MyScrollView scrollView ;

    ScrollHandler(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
        if (scrollView.scrollY != scrollY) {
            scrollView.scrollY = scrollY;
            scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(),
                    5);
        }
        // Also runs on the tick where the offset has settled, so the listener receives the final
        // position.
        if (scrollView.scrollListener != null) {
            scrollView.scrollListener.onScrollChanged(scrollY);
        }
    }

}

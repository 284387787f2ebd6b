/*
 * Dismisses the folder popup when a touch lands outside it and consumes that event. Any other
 * touch returns false, so the popup handles it as usual.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final FolderPopupWindow popup;

    PopupTouchListener(FolderPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean intercept = false;
        if (MotionEvent.ACTION_OUTSIDE == event
                .getAction()) {
            popup.dismiss();
            intercept = true;
        }
        return intercept;
    }
}

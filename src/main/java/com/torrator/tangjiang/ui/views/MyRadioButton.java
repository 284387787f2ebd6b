/*
 * A RadioButton that keeps its own button drawable and draws it centred horizontally over the
 * view, aligned vertically by gravity. Setting the drawable wires up its callback, state and
 * visibility. Each check change refreshes the drawable's state before the redraw.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {

	private Drawable buttonDrawable;

    /**
     * The last resource id loaded, so setting the same non-zero id again skips reloading.
     */
    private int buttonResId;

    public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
    public void setButtonDrawable(int resid) {
        if (resid != 0 && resid == buttonResId) {
            return;
        }

        buttonResId = resid;

        Drawable d = null;
        if (buttonResId != 0) {
            d = getResources().getDrawable(buttonResId);
        }
        setButtonDrawable(d);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            if (buttonDrawable != null) {
                // Detaching the old drawable stops it from invalidating or animating this view
                // once it is replaced.
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(getVisibility() == VISIBLE, false);
            buttonDrawable = d;

            // Keeps the view at least as tall as the drawable so the drawable is not clipped.
            setMinHeight(buttonDrawable.getIntrinsicHeight());

        }
    }
    
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // With no button drawable declared, the parent constructor's call finds none to update.
        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
        }
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable is never handed to the parent, so the parent draws no button of its own and
        // this method places it.
        super.onDraw(canvas);

        final Drawable buttonDrawable = this.buttonDrawable;
        if (buttonDrawable != null) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();

            int y = 0;

            // Example: a 100 px tall view with a 40 px drawable gives y = 60 for bottom and 30 for
            // centre; top and other gravities keep 0.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            final int buttonWidth = buttonDrawable.getIntrinsicWidth();
            // Example: a 120 px wide view with a 40 px drawable sets the left edge to 40.
            final int buttonLeft = (getWidth() - buttonWidth) / 2;
            buttonDrawable.setBounds(buttonLeft, y, buttonLeft + buttonWidth, y + height);
            buttonDrawable.draw(canvas);          

        }
    }
}

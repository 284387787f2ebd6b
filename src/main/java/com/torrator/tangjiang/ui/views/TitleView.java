/*
 * A title bar inflated from the my_back_title layout. It holds a title text or image, a back
 * button that finishes the host Activity by default, and an optional right-hand text.
 */
package com.torrator.tangjiang.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrator.tangjiang.R;

public class TitleView extends FrameLayout {
    private TextView titleText;
    private TextView rightText;
    private ImageView backButton;
    private ImageView titleImage;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this frame as the parent, so the lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.my_back_title, this);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.title_right);
        backButton = (ImageView) findViewById(R.id.back);
        titleImage = (ImageView) findViewById(R.id.title_image);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * Shows a picture as the title in place of the title text.
     */
    public void setTitleImage(int resId) {
        titleImage.setImageResource(resId);
        titleImage.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
    }

    /**
     * Replaces the default finish-on-click behaviour of the back button.
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * The click area is the right-hand text itself.
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Changes the back button's icon, not the title image.
     */
    public void setImageResource(int resId){
        backButton.setImageResource(resId);
    }

    public void setRightTitle(String rightString){
        rightText.setVisibility(VISIBLE);
        rightText.setText(rightString);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public void setRightTextSize(int size){
        rightText.setVisibility(VISIBLE);
        rightText.setTextSize(size);
    }
}

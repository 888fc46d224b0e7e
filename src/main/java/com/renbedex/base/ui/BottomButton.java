/*
 * Builds its two children in code at construction, so layout XML adds none. setImage and
 * setTextColor store both states and apply the one matching the current selection; setSelect later
 * switches between them. The selected flag belongs to this class and is separate from View's own
 * selected state.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image over a text. setSelect swaps the image and the text colour between the normal and
 * the selected pair; colours are colour values, not resource ids.
 */
public class BottomButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private int normalImageId;
    private int selectedImageId;
    /**
     * Both defaults are the same grey, so setSelect changes no colour until setTextColor gives a
     * distinct selected colour.
     */
    private int normalColor = 0xFF555555;
    private int selectedColor = 0xFF555555;
    private boolean selected;

    public BottomButton(Context context) {
        super(context);
        init();
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 32 dp to pixels for the current density; at density 2.0 the image box is 64 ×
        // 64 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());
        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(normalColor);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int normalImage, int selectedImage) {
        normalImageId = normalImage;
        selectedImageId = selectedImage;
        // Applying the image for the current state lets setImage be called before or after
        // setSelect.
        imageView.setImageResource(selected ? selectedImage : normalImage);
    }

    public void setTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        textView.setTextColor(selected ? selectedColor : normalColor);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setSelect(boolean select) {
        selected = select;
        // Before setImage both ids are 0 and the image is left alone; only the text colour
        // changes.
        if (normalImageId != 0) {
            imageView.setImageResource(select ? selectedImageId : normalImageId);
        }
        textView.setTextColor(select ? selectedColor : normalColor);
    }
}

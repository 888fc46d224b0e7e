/*
 * Every child is built in code: two 48 dp square buttons pinned left and right, an 8 dp red dot on
 * the right button's corner, and the title. The fields are public, so screens set images, text and
 * click listeners on them directly.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the screens: a left image button, a centred title and a right image button. The
 * right button shows as soon as it has an image; the red dot beside it starts hidden.
 */
public class TopBar extends RelativeLayout {

    public ImageView leftButton;
    public ImageView rightButton;
    public TextView titleText;
    public ImageView rightDoolImage;

    public TopBar(Context context) {
        super(context);
        init();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converts dp to whole pixels, dropping the fraction: 48 dp at density 2.75 is 132 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init() {
        setBackgroundColor(Color.rgb(0x1e, 0x90, 0xe6));
        setMinimumHeight(dp(48));

        leftButton = new ImageView(getContext());
        // Generated ids let the dot and the title refer to the buttons in RelativeLayout rules;
        // generateViewId needs API level 17.
        leftButton.setId(View.generateViewId());
        leftButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Padding of 10 dp leaves a 28 dp area for the image inside the 48 dp square.
        leftButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);

        rightButton = new ImageView(getContext());
        rightButton.setId(View.generateViewId());
        rightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightButton.setPadding(dp(10), dp(10), dp(10), dp(10));
        LayoutParams rightParams = new LayoutParams(dp(48), dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightButton, rightParams);

        rightDoolImage = new ImageView(getContext());
        rightDoolImage.setBackgroundColor(Color.RED);
        rightDoolImage.setVisibility(View.GONE);
        LayoutParams doolParams = new LayoutParams(dp(8), dp(8));
        // Aligned to the right button's top and right edges and then moved 8 dp inward by the
        // margins, so the dot sits at the button's upper right.
        doolParams.addRule(ALIGN_TOP, rightButton.getId());
        doolParams.addRule(ALIGN_RIGHT, rightButton.getId());
        doolParams.topMargin = dp(8);
        doolParams.rightMargin = dp(8);
        addView(rightDoolImage, doolParams);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the bar while being bounded by the two buttons; setSingleLine
        // keeps a long title on one line.
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.addRule(RIGHT_OF, leftButton.getId());
        titleParams.addRule(LEFT_OF, rightButton.getId());
        addView(titleText, titleParams);
    }
}

/*
 * Placeholder shown in the WiFi list screen, made of a large signal image and a button whose
 * clicks go to WifiEnableClickListener. startAnimation switches the button to its scanning text,
 * makes it unclickable and plays the imageframe frame animation as the image background.
 * stopAnimation restores the button text and clickability and puts back the static wifi_large_0
 * image.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;

public class WifiEnableView extends RelativeLayout {

  private AnimationDrawable animationDrawable;
  private ImageView signalImage;
  private Button wifiButton;

  public WifiEnableView(Context context) {
    super(context);
    init();
  }


  public WifiEnableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    View view =
        LayoutInflater.from(getContext()).inflate(R.layout.wifi_enable_view, this, true);
    signalImage = (ImageView) view.findViewById(R.id.wifi_enable_view_signal);
    wifiButton = (Button) view.findViewById(R.id.wifi_enable_view_button);

    wifiButton.setOnClickListener(new WifiEnableClickListener(this));
  }

  public void startAnimation() {
    wifiButton.setText("正在扫描热点...");
    wifiButton.setClickable(false);

    signalImage.setBackgroundResource(R.anim.imageframe);
    // The background set from R.anim.imageframe is cast to AnimationDrawable, so that resource
    // must be an animation-list.
    animationDrawable = (AnimationDrawable) signalImage.getBackground();
    animationDrawable.start();
  }

  public void stopAnimation() {
    wifiButton.setText("点击开启WiFi");
    wifiButton.setClickable(true);

    signalImage.setBackgroundResource(R.drawable.wifi_large_0);
    // This field is still null if stopAnimation runs before any startAnimation.
    if (animationDrawable != null) {
      animationDrawable.stop();
    }
  }
}

/*
 * A first-launch guide overlay. Its layout is inflated only while either of two preference flags
 * is still empty. setGuideResource supplies the guide images and a preference key, and refresh
 * shows the first image when that key's preference is empty. Touches on the inflated root go to
 * GuideDismissListener.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.util.DeviceUtil;

public class FunctionIntro extends LinearLayout{

	public FunctionIntro(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this is still the empty array when
	 * init runs. The first image is therefore set later through setGuideResource.
	 */
	int resArr[] = new int[0];
	
	/**
	 * -1 means no guide image has been applied yet; it becomes 0 once the first image is set.
	 */
	int resIndex = -1;
	
	String key = "isFirstOpenGuide_V2" ;

	public FunctionIntro(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ImageView menuGuide;
	public ImageView refreshGuide;
	
	private void init(Context context) {
		// Reads the literal key, not the key field, so a key passed to setGuideResource does not
		// affect whether the overlay is inflated.
		String isFirstOpenGuide = DeviceUtil.getPreference("isFirstOpenGuide_V2");
		
		// The guide is only shown while one of the guides has not been seen yet
		if("".equals(isFirstOpenGuide)||"".equals(DeviceUtil.getPreference("isFirstOpenMenuGuide_V2"))){
			LayoutInflater inflater = LayoutInflater.from(context);
			View parent = inflater.inflate(R.layout.function_intro, this, true);
			
			// Looked up on this view. menuGuide stays null when the overlay was not inflated.
			menuGuide = (ImageView) findViewById(R.id.guide_menu_bar);
			
			if( resArr.length > 0 ){
				menuGuide.setImageResource(resArr[0]);
				resIndex = 0;
			}
			
			refreshGuide = (ImageView) findViewById(R.id.guide_refresh);
			
			
			parent.setOnTouchListener(new GuideDismissListener(this));
			
			
		}
	}
	
	private void refresh( String key ){
		String isFirstOpenGuide = DeviceUtil.getPreference(key);
		
		if("".equals(isFirstOpenGuide)){
			// The null check covers the case where init skipped inflating the overlay.
			if( resArr.length > 0 && menuGuide != null ){
				menuGuide.setImageResource(resArr[0]);
				resIndex = 0;
			}
		}
	}
	
	public void setGuideResource( int resArr[] , String key ){
		// The caller's array is stored as-is, and refresh checks the new key immediately.
		this.resArr = resArr;
		this.key = key ;
		refresh(key);
	}
}

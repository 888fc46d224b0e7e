/*
 * Compound button built from the functionbutton_item layout: an icon hidden until setImage is
 * called, a label, and a marker image toggled by setIsdoll. Touches drive setSelect, which swaps
 * the label between the two colors given to setTextColor. Unless needChangeBackGround turns it
 * off, setSelect also lays a faint white background over the button while it is pressed. Call
 * setTextColor before the first touch, because until then both colors are 0, which is fully
 * transparent.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class FunctionButton extends LinearLayout
{

	private ImageView imageView;
	private TextView textView;
	private ImageView isdolliamge;
	private int normalColor;
	private int normalImageId;
	private int selectedColor;
	private int selectedImageId;
	private boolean isdoll;
	/**
	 * When false, setSelect changes only the text color and leaves the background as it is.
	 */
	private boolean isNeedChangeBackGround = true;

	public FunctionButton(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public FunctionButton(Context context){
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.functionbutton_item, this, true);
		imageView = (ImageView) view.findViewById(R.id.functionbutton_image);
		textView = (TextView) view.findViewById(R.id.functionbutton_text);
		isdolliamge = (ImageView) view.findViewById(R.id.functionbutton_isdoll);
		
		imageView.setVisibility(View.GONE);
	}

	public void appenText(CharSequence text)
	{
		textView.append(text);
	}

	public String getText()
	{
		if (textView != null) {
			return textView.getText().toString();
		}

		// Fallback used when the label view is missing.
		return "";
	}
	public void needChangeBackGround(boolean isNeed)
	{
		isNeedChangeBackGround = isNeed;
	}

	public boolean onTouchEvent(MotionEvent motionevent)
	{
		boolean flag;

		// Down and move keep the pressed look; up, cancel and any other action clear it.
		if(motionevent.getAction()==MotionEvent.ACTION_DOWN || motionevent.getAction()==MotionEvent.ACTION_MOVE)
		{
			setSelect(true);
			super.onTouchEvent(motionevent);
			// Returning true on down, whatever super returns, makes Android deliver the following
			// move and up events to this view.
			flag = true;
		} else
		{
			setSelect(false);
			flag = super.onTouchEvent(motionevent);
		}
		return flag;
	}

	public void setImage(int normalImage, int selectedImage)
	{
		normalImageId = normalImage;
		// The selected id is only stored; the icon always shows the normal image here.
		selectedImageId = selectedImage;
		imageView.setImageResource(normalImage);
		imageView.setVisibility(View.VISIBLE);
	}
	
	public void setIsdoll(boolean isdoll_new)
	{
		if(isdoll_new){
			isdolliamge.setVisibility(View.VISIBLE);
		} else {
			isdolliamge.setVisibility(View.GONE);
		}
		
	}

	public void setSelect(boolean flag)
	{
		if(flag)
		{
			if (isNeedChangeBackGround) {
				// An alpha of 34 out of 255 gives about 13% white over whatever lies behind.
				setBackgroundColor(Color.argb(34, 255, 255, 255));
			}

			textView.setTextColor(selectedColor);
		} else
		{
			if (isNeedChangeBackGround) {
				// An alpha of 0 makes the background fully transparent.
				setBackgroundColor(Color.argb(0, 255, 255, 255));
			}

			textView.setTextColor(normalColor);
		}
	}

	public void setText(CharSequence text)
	{
		textView.setText(text);
	}

	public void setText(String text)
	{
		textView.setText(text);
	}

	public void setTextColor(int normalColor, int selectedColor)
	{
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		textView.setTextColor(normalColor);
	}

	public void setTextSize(float size)
	{
		textView.setTextSize(size);
	}
}

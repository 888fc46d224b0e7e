/*
 * A compound button made of an optional icon, a text label and a badge image. Touching it
 * highlights the button with a translucent white background and the selected text colour. Both
 * colours start as 0, which is transparent, so setTextColor should be called before the first
 * touch or setSelect. When background changes are turned off, only the text colour changes.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class FunctionButton extends LinearLayout{

	private ImageView imageView;
	
	private TextView textView;
	
	private int normalColor;
	
	private int selectedColor;
	
	private int normalImageId;
	
	private int selectedImageId;
	
	private ImageView isdolliamge ;
	
	private boolean isdoll;
	
	private boolean isNeedChangeBackGround = true;
	
	public FunctionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public FunctionButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(R.layout.function_button, this, true);
		imageView = (ImageView) parent.findViewById(R.id.function_button_image);
		textView = (TextView) parent.findViewById(R.id.function_button_text);
		isdolliamge=(ImageView) parent.findViewById(R.id.isdoll);
		// The icon stays hidden until setImage supplies one.
		imageView.setVisibility(View.GONE);
	}
	
	public void appenText(CharSequence text) {
		textView.append(text);
	}
	
	public String getText() {
		// Returns "" rather than null when no text view was found.
		if (textView != null) {
			return textView.getText().toString();
		} else {
			return "";
		}
	}
	
	public void needChangeBackGround( boolean need ){
		isNeedChangeBackGround = need ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and MOVE set the highlight, are passed to super and are always consumed. Any other
		// action clears the highlight and gets default handling.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
			setSelect(true);
			super.onTouchEvent(event);
			return true;
		} else {
			setSelect(false);
			return super.onTouchEvent(event);
		}
	}
	
	public void setImage(int normalId, int selectedId) {
		// The icon shows the normal image and is made visible.
		normalImageId = normalId;
		selectedImageId = selectedId;
		imageView.setImageResource(normalImageId);
		imageView.setVisibility(View.VISIBLE);
	}
	
	
	
	public void setIsdoll(boolean isdoll) {
		// The badge is shown or hidden from the argument alone.
		if(isdoll)
		{
			isdolliamge.setVisibility(View.VISIBLE);
		}
		else
		{
			isdolliamge.setVisibility(View.GONE);
		}
	}

	public void setSelect(boolean value) {
		if (value) {
			if( isNeedChangeBackGround ){
				// 0x22FFFFFF is white at alpha 0x22, roughly 13% opacity. 0x00FFFFFF is fully
				// transparent.
				setBackgroundColor(0x22FFFFFF);
			}
			textView.setTextColor(selectedColor);
		} else {
				if( isNeedChangeBackGround ){
				setBackgroundColor(0x00FFFFFF);
			}
			textView.setTextColor(normalColor);
		}
	}
	
	public void setTextSize(float size) {
		textView.setTextSize(size);
	}
	
	public void setText(CharSequence text) {
		textView.setText(text);
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
	
	public void setTextColor(int normal, int selected) {
		// Stores the pair used by setSelect and applies the normal colour immediately.
		normalColor = normal;
		selectedColor = selected;
		textView.setTextColor(normal);
	}
}

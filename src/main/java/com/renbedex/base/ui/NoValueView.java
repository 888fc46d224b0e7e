/*
 * A LinearLayout that inflates the novalue_view layout and lets callers set the message in its
 * single text view.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class NoValueView extends LinearLayout {

    private TextView novalueText;

    public NoValueView(Context context)
    {
	super(context);
	// Both constructors run init, so setNovalueText works on any instance as soon as it is
	// constructed.
	init();
    }

    public NoValueView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init();
    }
    
    private void init()
    {
	LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.novalue_view,
        this, true);
        
        novalueText =(TextView)rootView.findViewById(R.id.novalue_view_text);
    }
    public void setNovalueText(String text)
    {
	novalueText.setText(text);
    }
   
}

/*
 * Inflates the dialog_list layout into this RelativeLayout and exposes its title TextView and
 * ListView as public fields, so callers set the title and attach an adapter directly; every
 * constructor runs the same init.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class DialogListView extends RelativeLayout
{
	public ListView listView;
	public TextView titleText;

	public DialogListView(Context context){
		super(context);
		init(context);
	}
	public DialogListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public DialogListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		// With attachToRoot true the inflated views become children of this layout and the
		// returned view is this layout, so the lookups below search that tree.
		View view = inflater.inflate(R.layout.dialog_list, this, true);
		titleText = (TextView) view.findViewById(R.id.dialog_list_title);
		listView = (ListView) view.findViewById(R.id.dialog_list_list);
	}
}

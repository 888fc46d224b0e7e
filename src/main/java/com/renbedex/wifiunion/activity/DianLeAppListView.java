/*
 * LinearLayout that inflates a status text and a list into itself, starting with a loading
 * message. showOrUpdateDianjoyOffer asks DevInit.getList for offers with the arguments 1 and 20
 * and hands the result to DianLeOfferCallback together with this view; item taps go to
 * DianLeItemClickListener.
 */
package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavia.DevInit;
import com.renbedex.wifiunion.R;

import java.util.ArrayList;

public class DianLeAppListView extends LinearLayout{

	TextView novalueTextView;
	ListView mListView = null;
	ArrayList arrayList = new ArrayList();

	
	public DianLeAppListView(Context context) {
		super(context);
		init(context);
	}
	
	public DianLeAppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		// attachToRoot true adds the inflated children to this view and returns this view, so the
		// lookups below search it.
		View layout = LayoutInflater.from(context).inflate(2130903080, this, true);
		
		novalueTextView = (TextView) layout.findViewById(R.id.na_novalue);
		novalueTextView.setVisibility(View.VISIBLE);
		novalueTextView.setText("数据加载中，请稍候...");
		mListView = (ListView) layout.findViewById(R.id.listview);
		mListView.setOnItemClickListener(new DianLeItemClickListener(this));
	}
	
	public void showOrUpdateDianjoyOffer()
    {
		DevInit.getList(getContext(), 1, 20, new DianLeOfferCallback(this));
    }
	

}

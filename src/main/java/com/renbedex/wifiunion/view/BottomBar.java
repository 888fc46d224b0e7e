/*
 * Bottom navigation bar that inflates a four-button layout into itself, gives each button its
 * normal and pressed images, text colors and label, and marks one button as selected. Both
 * constructors run init, which ends by selecting the tab stored in AppState.selectedTab, so a
 * rebuilt bar shows the stored tab.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.config.AppState;

public class BottomBar extends LinearLayout {

		public BottomButton connectButton;
		public BottomButton allianceButton;
		public BottomButton myselfButton;
		public BottomButton moreButton;
		public BottomBar(Context context) {
			super(context);
			init(context);
		}
		
		public BottomBar(Context context,AttributeSet attrs) {
			super(context,attrs);
			init(context);
		}

		private void init(Context context){
			LayoutInflater mInflater = LayoutInflater.from(context);    
			// attachToRoot is true, so the layout's children are added to this LinearLayout and
			// the returned view is the bar itself; the lookups below search the bar's own
			// children.
			View view =  mInflater.inflate(R.layout.bottombarlayout,this , true);		
			connectButton=(BottomButton)view.findViewById(R.id.connect);	
			connectButton.setImage(R.drawable.bottom_bar_wifi_btn_normal, R.drawable.bottom_bar_wifi_btn_pressed);
			connectButton.setTextColor(R.color.bottom_bar_default,R.color.bottom_bar_pressed);
			connectButton.setText(context.getString(R.string.wifi));
			allianceButton = (BottomButton)view.findViewById(R.id.alliance);	
			allianceButton.setImage(R.drawable.bottom_bar_menber_btn_normal, R.drawable.bottom_bar_menber_btn_pressed);
			allianceButton.setTextColor(R.color.bottom_bar_default,R.color.bottom_bar_pressed);
			allianceButton.setText(context.getString(R.string.weber));
			myselfButton = (BottomButton)view.findViewById(R.id.myself);	
			myselfButton.setImage(R.drawable.bottom_bar_myself_btn_nomal, R.drawable.bottom_bar_myself_btn_pressed);
			myselfButton.setTextColor(R.color.bottom_bar_default,R.color.bottom_bar_pressed);
			myselfButton.setText(context.getString(R.string.mine));
			moreButton = (BottomButton)view.findViewById(R.id.more);	
			moreButton.setImage(R.drawable.bottom_bar_more_btn_nomal, R.drawable.bottom_bar_more_btn_pressed);
			moreButton.setTextColor(R.color.bottom_bar_default,R.color.bottom_bar_pressed);
			moreButton.setText(context.getString(R.string.orther_tools));
			// Must run after all four buttons are assigned, because setSelectId calls a method on
			// each of them.
			setSelectId(AppState.selectedTab);
		}

		// 0: connect, 1: alliance, 2: myself, 3: more
		public void setSelectId(int id){
			// Ids 0 to 3 select exactly one button; any other id matches no case and leaves the
			// current selection as it was.
			switch(id){
			case 0:
				connectButton.setSelect(true);
				allianceButton.setSelect(false);
				myselfButton.setSelect(false);
				moreButton.setSelect(false);
				break;
			case 1:
				connectButton.setSelect(false);
				allianceButton.setSelect(true);
				myselfButton.setSelect(false);
				moreButton.setSelect(false);
				break;
			case 2:
				connectButton.setSelect(false);
				allianceButton.setSelect(false);
				myselfButton.setSelect(true);
				moreButton.setSelect(false);
				break;
			case 3:
				connectButton.setSelect(false);
				allianceButton.setSelect(false);
				myselfButton.setSelect(false);
				moreButton.setSelect(true);
				break;
			}
		}
	}

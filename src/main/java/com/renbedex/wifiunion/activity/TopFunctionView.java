/*
 * Builds a custom header by inflating top_function_view into this LinearLayout and sizing its top
 * area to leave room for the status bar. It also sets up four tab-style BottomButtons with their
 * selected and unselected images and labels. All parts are public fields so the owning screen can
 * attach listeners, toggle buttons and fill in the score text; both constructors run the same
 * init.
 */
package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.view.BottomButton;

public class TopFunctionView extends LinearLayout {
	
	public View topLeftView;
	public View topRightView;
	public View bottomView;
	
	public TopFunctionView(Context context) {
		super(context);
		init(context);
	}
	
	public TopFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RelativeLayout topView;

	public LinearLayout addScoreLayout;
	public TextView addScoreTextView;
	
	private void init(Context context) {
		// Attaching to this view with the third argument true makes the inflated layout its
		// children, so findViewById on this view and on viewBase search the same tree.
		View viewBase = LayoutInflater.from(context).inflate(R.layout.top_function_view, this, true);
		
        /*主Tab*/
        topView = (RelativeLayout)findViewById(R.id.root_view_lay);
        // Height is 50 dp converted to pixels and rounded, plus the status bar height. With a
        // density of 2.0 and a 48 px bar this gives (int)(100.5) + 48 = 148 px.
        LayoutParams lyParams = new LayoutParams(LayoutParams.FILL_PARENT, 
				(int)(50 * AppState.density + 0.5f) + AppState.statusBarHeight); 
        topView.setLayoutParams(lyParams);
        
        topRightView = findViewById(R.id.top_right_view_lay);
        topLeftView = findViewById(R.id.top_left_view_lay);
        bottomView = findViewById(R.id.bottom_view_lay);
          
	    qdButton = (BottomButton)findViewById(R.id.button_gb_qingdan);
	    qdButton.setImage(R.drawable.tab_gb_qingdan_selected,
	    		R.drawable.tab_gb_qingdan_unselected);
	    qdButton.setText(getContext().getString(R.string.title_gb_qingdan));
	    // Selected and unselected text colours are the same grey, so only the image marks the
	    // selected tab.
	    qdButton.setTextColor(0xff555555, 0xff555555);
	    
	    tjButton = (BottomButton)findViewById(R.id.button_gb_tiaozhan);
	    tjButton.setImage(R.drawable.tab_gb_tiaozhan_selected,
	    		R.drawable.tab_gb_tiaozhan_unselected);
	    tjButton.setText(getContext().getString(R.string.title_gb_tiaozhan));
	    tjButton.setTextColor(0xff555555, 0xff555555); 
	    
	    cjButton = (BottomButton)findViewById(R.id.button_gb_chengjiu);
	    cjButton.setImage(R.drawable.tab_gb_chengjiu_selected,
	    		R.drawable.tab_gb_chengjiu_unselected);
	    cjButton.setText(getContext().getString(R.string.title_gb_chengjiu));
	    cjButton.setTextColor(0xff555555, 0xff555555); 
	    
	    jfButton = (BottomButton)viewBase.findViewById(R.id.button_gb_jingfen);
	    jfButton.setImage(R.drawable.tab_gb_jingfen_selected,
	    		R.drawable.tab_gb_jingfen_unselected);
	    jfButton.setText(getContext().getString(R.string.title_gb_jingfen));
	    jfButton.setTextColor(0xff555555, 0xff555555);
        
        addScoreLayout = (LinearLayout)viewBase.findViewById(R.id.add_score_layout);
        // The score banner starts hidden; its text view is kept so the owner can fill it in and
        // show it.
        addScoreLayout.setVisibility(View.GONE);
        addScoreTextView = (TextView)viewBase.findViewById(R.id.add_score_text_view);      
	}
	
	public BottomButton qdButton;
	public BottomButton tjButton;	
	public BottomButton cjButton;
	public BottomButton jfButton;

}

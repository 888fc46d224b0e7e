/*
 * Shows the member's point score with a scaled icon and links to other screens. The constructor
 * inflates the integralview layout, styles the text, fills in the score and then makes this view
 * the click listener of the text and both buttons. Each click casts the hosting Context to
 * IntegralDetailActivity, so the view works only inside that activity. The handled clicks start an
 * activity for a result with a slide-in transition. refreshScore reads AppConfig.currentMember
 * afresh on each call, so callers can run it again after the member changes.
 */
package com.renbedex.wifiunion.settings.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.ConsumptionActivity;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.settings.activity.GetSorceActivity;
import com.renbedex.wifiunion.settings.activity.IntegralDetailActivity;
import com.renbedex.wifiunion.settings.activity.LoginActivity;

public class IntegralDetailToView extends LinearLayout implements View.OnClickListener{
	private TextView tvIntegralDetail;
	private Button mbtnJoinRaffle, mbtnIntegralExchange;
	private Drawable drawable;
	
	public IntegralDetailToView(Context context) {
		super(context);
		init(context);
	}
	
	private void bindListener() {
		tvIntegralDetail.setOnClickListener(this);
		mbtnJoinRaffle.setOnClickListener(this);
		mbtnIntegralExchange.setOnClickListener(this);
	}
	
	private void init(Context context) {
		// Attaching to this with true returns this view, so the lookups below search the children
		// just inflated into it.
		View vi	= LayoutInflater.from(context).inflate(R.layout.integralview, this, true);
		
		tvIntegralDetail	= (TextView)vi.findViewById(R.id.integral_detail_tv_view);
		mbtnJoinRaffle	= (Button)vi.findViewById(R.id.btn_join_raffle);
		mbtnIntegralExchange	= (Button)vi.findViewById(R.id.btn_integral_exchange);
		
		// initData must follow the lookups because it writes into tvIntegralDetail, and
		// bindListener needs all three widgets to be non-null.
		initData();
		bindListener();
	}
	
	private void initData() {
		drawable	= getResources().getDrawable(R.drawable.y);
		// The icon is drawn at three quarters of its minimum size and shifted 30 px left, with
		// integer division. For an 80x40 drawable the bounds are (-30, 0, 30, 30).
		drawable.setBounds(-30, 0, drawable.getMinimumWidth()*3/4-30, drawable.getMinimumHeight()*3/4);
		tvIntegralDetail.setCompoundDrawables(drawable, null, null, null);
		// Padding is in raw pixels, not dp, so the spacing looks different at different screen
		// densities.
		tvIntegralDetail.setPadding(70, 40, 0, 40);
		refreshScore();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored widgets, not by id.
		if(v	== tvIntegralDetail) {
			Intent intent	= new Intent();
			intent.setClass((IntegralDetailActivity)getContext(), GetSorceActivity.class);
			((IntegralDetailActivity)getContext()).startActivityForResult(intent,0);
			((IntegralDetailActivity)getContext()).overridePendingTransition(R.anim.in_from_rigth, R.anim.out_from_left);
		} else if(v	== mbtnJoinRaffle) {
			
		} else if(v	== mbtnIntegralExchange) {
			// With no member, or a username starting with "yk", the click opens LoginActivity with
			// request code 2. Any other member opens ConsumptionActivity with request code 0.
			if(AppConfig.currentMember == null || AppConfig.currentMember.getUsername().startsWith("yk")) {
				Intent intent = new Intent(((IntegralDetailActivity)getContext()), LoginActivity.class);
				((IntegralDetailActivity)getContext()).startActivityForResult(intent, 2);
				((IntegralDetailActivity)getContext()).overridePendingTransition(R.anim.in_from_rigth, R.anim.out_from_left);
			}else {
				Intent intent	= new Intent();
				intent.setClass((IntegralDetailActivity)getContext(), ConsumptionActivity.class);
				((IntegralDetailActivity)getContext()).startActivityForResult(intent,0);
				((IntegralDetailActivity)getContext()).overridePendingTransition(R.anim.in_from_rigth, R.anim.out_from_left);
			}
		}
	}
	
	public void refreshScore(){
		// The score stays 0 when no member is set, so the text is still filled in before login.
		int score=0;
		if (AppConfig.currentMember != null) {
			score = AppConfig.currentMember.getScore();
		}
    	// The score is shown in green at double big size above an underlined orange line. The
    	// whole text is parsed as HTML on every refresh.
    	tvIntegralDetail.setText(
    			Html.fromHtml("<font color=#69c042><big><big>"+score
    					+"</big></big></font><big>盟豆</big><br><br>"
    					+"<font color=#fe6606><u>如何获取盟豆</u><font/>")
    					);
    }
}

/*
 * Lists the Wi-Fi passwords saved on the device. Below a fixed header image, a top bar offers back
 * and search actions. onCreate builds the view and registers a PasswordLoadListener with the
 * shared PasswordManager, then asks it to load. The listener, the click listeners and
 * showPassRunnable all get this activity, so they work with its package-visible fields: the list,
 * adapter, placeholder text, dialog and handler. The placeholder starts visible with a loading
 * message.
 */
package com.renbedex.wifiunion.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.PasswordManager;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifipasswordModel;
import com.renbedex.wifiunion.settings.adapter.WifiPassAdapter;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.util.ArrayList;

public class LookpasswordActivity extends BaseSwipeBackActivity {
     private TopBar mtopbar;
    TextView personalNovalueTextView;
    ListView mlist;
   ArrayList<WifipasswordModel> passwordlist;
    WifiPassAdapter wifiPassAdapter;
    Dialog dialog;
    Context mContext;
    public DialogListView dListView;
	public MenuItemAdapter dListAdapter;
    /**
     * Made during construction, so posted runnables such as showPassRunnable run on the main
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Menu entries for the password dialog come from AppConfig.passMenuItems.
     */
    int[] ItemStrings = AppConfig.passMenuItems;

    Runnable showPassRunnable = new ShowPassRunnable(this);

    
    public void initRootView()
    {
        mtopbar = (TopBar) findViewById(R.id.personlookpasswrod_main_top);
   		mtopbar.leftButton.setImageResource(R.drawable.back);
        mtopbar.titleText.setText(R.string.lookwifipass);

        mlist=(ListView) findViewById(R.id.lookpasswordlistView);
        personalNovalueTextView = (TextView) findViewById(R.id.person_password_novalue);
        personalNovalueTextView.setVisibility(View.VISIBLE);
        personalNovalueTextView.setText("数据加载中，请稍候...");

        mtopbar.leftButton.setOnClickListener(new LookRootBackListener(this));

        mtopbar.rightButton.setVisibility(View.VISIBLE);
        mtopbar.rightButton.setImageResource(R.drawable.search_click);
        mtopbar.rightButton.setOnClickListener(new SearchClickListener(this));

        ImageView imageHead = new ImageView(this);
        // Converts 30 dp to pixels and rounds: at density 1.5 that is 30*1.5+0.5 = 45.5, truncated
        // to 45 px above and below the image.
        imageHead.setPadding(0, (int)(30 * AppConfig.screenDensity + 0.5f), 0, (int)(30 * AppConfig.screenDensity + 0.5f));
        imageHead.setImageDrawable(getResources().getDrawable(R.drawable.person_lookpassword_backimage));
        imageHead.setBackgroundColor(Color.rgb(240, 240, 240));
        // The header is not selectable, but it still takes list position 0, so positions given to
        // PasswordItemClickListener are offset by one from the adapter's items.
        mlist.addHeaderView(imageHead, null, false);
        mlist.setOnItemClickListener(new PasswordItemClickListener(this));
    }

	final void initNoRootView(){
		mtopbar = (TopBar) findViewById(R.id.lookpasswrod_noroot_main_top);
   		mtopbar.titleText.setText(R.string.lookwifipass);
   		mtopbar.leftButton.setImageResource(R.drawable.back);
    	mtopbar.leftButton.setOnClickListener(new LookBackListener(this));
	     // In this mode the search button is hidden and its listener removed.
	     mtopbar.rightButton.setVisibility(View.GONE);
	        mtopbar.rightButton.setOnClickListener(null);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext=this;
		// mContext is set before super.onCreate, so it is already available to anything the base
		// class calls during creation.
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.person_lookpassword);
        initRootView();
		// The listener is registered before loadPasswords(true), so it is in place when the
		// results are delivered.
		PasswordManager.getInstance().setLoadListener(new PasswordLoadListener(this));
		PasswordManager.getInstance().loadPasswords(true);
	}
    
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
}

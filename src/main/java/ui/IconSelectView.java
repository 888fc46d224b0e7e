/*
 * Builds a pop-up chooser shown at the bottom of the screen. init inflates a layout holding a
 * dimmed backdrop, a content column and a cancel button; setList adds one button per string,
 * tagged with its index; showPhoneView wraps the inflated view in a full-screen focusable
 * PopupWindow. Picking a list button stores its index in selectLine, calls the touch listener and
 * dismisses, while the cancel button or lifting a finger on the backdrop only dismisses. The
 * window exists only after showPhoneView, and onClick and onTouch dismiss it directly, so
 * showPhoneView must run before they are reached.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

import java.util.List;

/**
 * 弹出式选择框
 *
 */
@SuppressWarnings("unused")
public class IconSelectView extends LinearLayout implements View.OnClickListener, View.OnTouchListener
{
    public static final String PHONE_TAG = "PHONE_TAG";
	private View.OnTouchListener touchEventListener;
    
    private View view;
    private RelativeLayout alpheView;
    private Button cancelButton;
    private PopupWindow window;
    private LinearLayout contentMainView;
    private RelativeLayout contentView;
    /**
     * Replaced in init by the screen width minus 20 density units; a 1080-wide screen at density 3
     * gives 1080 - 60 = 1020.
     */
    private int buttonWidth = AppConfig.screenWidth * 4 / 5;
    /**
     * The density is truncated before multiplying, so 2.75 gives 2 * 50 = 100.
     */
    private int buttonHeight = (int)AppConfig.screenDensity * 50;
    private final int marginTop = 6;
    private final String phoneCallStr = "取消";

    public IconSelectView(Context context)
    {
        super(context);
        init();
    }
    
    /**
     * This constructor calls init(), so the child views and listeners are set up.
     */
    public IconSelectView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    
    private void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.ui_icon_select_view, this);
        alpheView = (RelativeLayout)findViewById(R.id.alphaView);
        alpheView.setOnTouchListener(this);
        contentView = (RelativeLayout)findViewById(R.id.contentView);
        contentMainView = (LinearLayout)findViewById(R.id.contentMainView);
        cancelButton = (Button)findViewById(R.id.cancelButton);
        cancelButton.setText(phoneCallStr);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(this);
        buttonWidth = AppConfig.screenWidth - (int)AppConfig.screenDensity * 20;
        cancelButton.setTextSize(16);
    }
    
    public void showPhoneView(View parentView)
    {
        // The third argument makes the pop-up focusable; each call creates a new window and
        // replaces the reference that the dismiss paths use.
        window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, true);
       
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(android.R.style.Animation_InputMethod);
        window.update();
        window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onClick(View view)
    {
        if (cancelButton == view)
        {
            window.dismiss();
        } else if (view instanceof Button){
            if (touchEventListener != null)
            {
                // Tags are the Integer indices set in setList, so toString and parseInt recover
                // the row; selectLine changes only when a listener is set.
                selectLine = Integer.parseInt(view.getTag().toString());
                // The listener gets a null MotionEvent and must read the choice from selectLine
                // rather than from the event.
                touchEventListener.onTouch(view, null);
                window.dismiss();
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (v == alpheView)
            {
                window.dismiss();
            }
        }
        // Returning true consumes every event on the backdrop, so touches do not reach views
        // underneath.
        return true;
    }
    
    public void setList(List<String> list){
        for(int i = 0; i < list.size(); i++){
            Button btn = new Button(getContext());
            btn.setTextColor(Color.WHITE);
            btn.setText(list.get(i));
            btn.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            // The left margin centres the button: with a 1080 screen and a 1020 button it is 30;
            // the first row gets a top margin of 18 instead of marginTop.
            params.setMargins((AppConfig.screenWidth - buttonWidth) / 2, i == 0 ? 18 : marginTop, AppConfig.screenWidth - buttonWidth, marginTop);
            contentMainView.addView(btn, params);
            // Buttons are appended to any added before, and the indices restart at 0 on each call.
            btn.setTag(i);
        }
        // A single row gets 70 units of height, and more rows get 66 each. screenDensity is
        // truncated before multiplying, so 3 rows at 2.7 give 3 * (2 * 66) = 396.
        if (list.size() == 1)
            contentView.getLayoutParams().height = list.size() * ((int)AppConfig.screenDensity * 70);
        else
            contentView.getLayoutParams().height = list.size() * ((int)AppConfig.screenDensity * 66);
    }
    
    /**
     * Works like setList(List) but uses black size-16 text on the btn_share background, rows 48
     * density units tall with no bottom margin, and shows or hides the title row.
     */
    public void setList(List<String> list, boolean isShowTitle){
        //显示点击提示内容
        if(isShowTitle){
            TextView titleView = (TextView) findViewById(R.id.alertText);
            titleView.setText("请选择：");
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleView);
            titleLayout.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.titleView);
            titleLayout.setVisibility(View.GONE);
        }
        for(int i = 0; i < list.size(); i++){
            Button btn = new Button(getContext());
            btn.setTextColor(Color.BLACK);
            btn.setText(list.get(i));
            btn.setTextSize(16);
            btn.setBackgroundDrawable(getResources().getDrawable(com.renbedex.wifiunion.R.drawable.btn_share));
            btn.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, (int)AppConfig.screenDensity * 48);
            params.setMargins((AppConfig.screenWidth - buttonWidth) / 2, (int)AppConfig.screenDensity * 6, AppConfig.screenWidth - buttonWidth, 0);
            contentMainView.addView(btn, params);
            btn.setTag(i);
        }
        // The same scheme with 56 per row: 2 rows at screenDensity 2 give 224.
        contentView.getLayoutParams().height = list.size() * ((int)AppConfig.screenDensity * 56);
    }
    
    /**
     * Does nothing until showPhoneView has created the window.
     */
    public void dismiss(){
        if (window != null)
            window.dismiss();
    }

    public void setTouchListener(View.OnTouchListener eventListener){
    	this.touchEventListener = eventListener;
    }
    
    /**
     * Stays -1 until a list button is clicked while a touch listener is set; after that it keeps
     * the last choice.
     */
    public int selectLine = -1;
}

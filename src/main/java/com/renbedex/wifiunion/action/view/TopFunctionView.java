/*
 * Header view that inflates top_function_layout into itself and exposes its parts through public
 * fields. init sizes the top bar from screen density plus status-bar height. It then gives each of
 * four BottomButtons an image pair, a label from a string resource and a text color, and starts
 * the add-score area hidden.
 */
package com.renbedex.wifiunion.action.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.base.ui.BottomButton;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

public class TopFunctionView extends LinearLayout {

    public RelativeLayout topView;
    public View bottomView;
    public View topLeftView;
    public View topRightView;
    public BottomButton qdButton;
    public BottomButton tjButton;
    public BottomButton cjButton;
    public BottomButton jfButton;
    //显示加分提示及显示
    public LinearLayout addScoreLayout;
    /**
     * Found here but given no text here.
     */
    public TextView addScoreTextView;

    public TopFunctionView(Context context) {
        super(context);
        init(context);
    }

    public TopFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflating with attachToRoot true returns this view, so findViewById on this and on
        // rootView search the same tree.
        View rootView = li.inflate(R.layout.top_function_layout, this, true);

        topView = (RelativeLayout) findViewById(R.id.top_function_top);
        // The height is 45 scaled by AppConfig.screenDensity and rounded half up, plus
        // AppConfig.statusBarHeight. For example, 1.5 and 0 give 68.
        int topHeight=(int) (45 * AppConfig.screenDensity + 0.5f) + AppConfig.statusBarHeight;
        // The width fills the parent, and only the height depends on density and status bar. These
        // params replace whatever size the layout XML gives top_function_top.
        LayoutParams lpTop = new LayoutParams(LayoutParams.FILL_PARENT, topHeight);
        topView.setLayoutParams(lpTop);
        topRightView = findViewById(R.id.top_function_top_right);
        topLeftView = findViewById(R.id.top_function_top_left);
        bottomView = findViewById(R.id.top_function_bottom_bg);

        // Each button gets its normal and _click drawables, a label and the same color value
        // -11184811 passed twice. Nothing is shared, so changing one button means editing its own
        // block.
        qdButton = (BottomButton) findViewById(R.id.top_function_qd);
        qdButton.setImage(R.drawable.qiandao, R.drawable.qiandao_click);
        qdButton.setText(getContext().getString(R.string.qiandao));
        qdButton.setTextColor(-11184811, -11184811);
        tjButton = (BottomButton) findViewById(R.id.top_function_tj);
        tjButton.setImage(R.drawable.tuijian, R.drawable.tuijian_click);
        tjButton.setText(getContext().getString(R.string.recommend));
        tjButton.setTextColor(-11184811, -11184811);
        cjButton = (BottomButton) findViewById(R.id.top_function_cj);
        cjButton.setImage(R.drawable.icon_zjf_normal, R.drawable.icon_zjf_click);
        cjButton.setText(getContext().getString(R.string.getCharacter));
        cjButton.setTextColor(-11184811, -11184811);
        jfButton = (BottomButton) rootView.findViewById(R.id.top_function_jf);
        jfButton.setImage(R.drawable.jifen, R.drawable.jifen_click);
        jfButton.setText(getContext().getString(R.string.jifenduihuan));
        jfButton.setTextColor(-11184811, -11184811);

        addScoreLayout = (LinearLayout) rootView.findViewById(R.id.top_function_bottom_center);
        // Starts hidden, and nothing in this class makes it visible again.
        addScoreLayout.setVisibility(View.GONE);

        addScoreTextView = (TextView) rootView.findViewById(R.id.top_function_bottom_center_text);
    }

}

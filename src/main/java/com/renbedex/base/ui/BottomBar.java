/*
 * A bottom navigation bar with four tab buttons, inflated from a layout into itself.
 * Initialisation gives each button its normal and selected icon, its normal and selected text
 * colour, and its label. It then marks one tab as selected from AppConfig.wifiState. setSelectId
 * maps ids 0 to 3 onto the connect, alliance, personal and more buttons, selecting one and
 * clearing the other three. Any other id leaves every button as it was.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

public class BottomBar extends LinearLayout {
    /**
     * Assigned in init from the inflated layout; each cast requires that id to be a BottomButton
     * in the layout.
     */
    public BottomButton connectButton, allianceButton, myselfButton,
            moreButton;

    /**
     * Both constructors run init, so a bar created from XML and one created in code are set up the
     * same way.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

	private void init(Context context) {
        // With attachToRoot true, the layout's views become children of this bar and the returned
        // view is the bar itself, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.bottombar,
                this, true);
        connectButton = (BottomButton) view
                .findViewById(R.id.bottom_connectButton);
        connectButton.setImage(R.drawable.connect_icon,
                R.drawable.connect_icon_select);
        // The first colour is the normal text colour and the second the selected one, matching the
        // order of the icon pair above.
        connectButton.setTextColor(context.getResources().getColor(R.color.bottom_button_text), context.getResources().getColor(R.color.bottom_button_text_select));
        connectButton.setText(context.getString(R.string.connect));

        allianceButton = (BottomButton) view
                .findViewById(R.id.bottom_allianceButton);
        allianceButton.setImage(R.drawable.alliance_icon,
                R.drawable.alliance_icon_select);
        allianceButton.setTextColor(context.getResources().getColor(R.color.bottom_button_text), context.getResources().getColor(R.color.bottom_button_text_select));
        allianceButton.setText(context.getString(R.string.alliance));

        myselfButton = (BottomButton) view
                .findViewById(R.id.bottom_myselfbutton);
        myselfButton.setImage(R.drawable.personal_icon,
                R.drawable.personal_icon_select);
        myselfButton.setTextColor(context.getResources().getColor(R.color.bottom_button_text), context.getResources().getColor(R.color.bottom_button_text_select));
        myselfButton.setText(context.getString(R.string.personal));

        moreButton = (BottomButton) view.findViewById(R.id.bottom_morebutton);
        moreButton.setImage(R.drawable.more_icon, R.drawable.more_icon_select);
        moreButton.setTextColor(context.getResources().getColor(R.color.bottom_button_text), context.getResources().getColor(R.color.bottom_button_text_select));
        moreButton.setText(context.getString(R.string.more));
        // Must run last, because setSelectId touches all four buttons and would hit null fields
        // before they are found.
        setSelectId(AppConfig.wifiState);
    }

    public void setSelectId(int id) {
        // Id 2, for example, selects myselfButton and clears connect, alliance and more.
        switch (id) {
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

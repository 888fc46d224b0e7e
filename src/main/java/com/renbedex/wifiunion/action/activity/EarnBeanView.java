/*
 * A tab container that inflates two list views and lets two radio buttons switch between them,
 * starting with the weichat list. At construction it registers the current user with DevInit. It
 * uses the logged-in member's user id, or the device id when no member is set. Clicks go through
 * onClick, which throttles repeat clicks on each tab, and then to showDianleView and
 * showDuomenView, each of which refreshes and shows, or hides, one list.
 */
package com.renbedex.wifiunion.action.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.renlavia.DevInit;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.view.DianLeAppListView;
import com.renbedex.wifiunion.action.view.WeichatListView;
import com.renbedex.wifiunion.comm.AppConfig;

public class EarnBeanView extends RelativeLayout implements View.OnClickListener {

    private RadioButton dianleButton;
    private RadioButton duomenButton;
    private Context mContext;
    private DianLeAppListView dianLeAppListView;
    private WeichatListView weichatListView;

    private long dianleLastClickTime;
    private long duomengLastClickTime;

    public EarnBeanView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.activity_dianle_list, this);
        // The left button is named duomen and controls weichatListView; the right button controls
        // dianLeAppListView.
        duomenButton = (RadioButton) findViewById(R.id.activity_dianle_list_top_bt_left);
        dianleButton = (RadioButton) findViewById(R.id.activity_dianle_list_top_bt_right);
        dianLeAppListView = (DianLeAppListView) findViewById(R.id.activity_dianle_list_dianlelist);
        weichatListView = (WeichatListView) findViewById(R.id.activity_dianle_list_weichatlist);
        // Runs before the listeners are bound, so the weichat list loads once at construction
        // without any click.
        showDuomenView(true);

        initData();

        bindListener();
    }

    private void bindListener() {
        dianleButton.setOnClickListener(this);
        duomenButton.setOnClickListener(this);
    }

    private void initData() {
        if (AppConfig.currentMember != null) {
            DevInit.setCurrentUserID(mContext, AppConfig.currentMember.getUserid() + "");
        } else {
            DevInit.setCurrentUserID(mContext, PreferenceUtil.getDeviceId());
        }
    }

    /**
     * Returns 0 while the weichat list is visible and 1 otherwise, including when both lists are
     * hidden.
     */
    public int getSelected() {
        if (weichatListView.getVisibility() == View.VISIBLE)
            return 0;
        return 1;
    }

    @Override
    public void onClick(View v) {

        // Tab switches are throttled to one per 3 seconds per tab
        if (v == dianleButton) {
            long currTime = System.currentTimeMillis();
            // The first click on a tab passes because its time starts at 0. Accepting one tab
            // resets the other's time to 0, so switching back is never blocked. For example,
            // dianle at 10000 ms, duomen at 11000 and dianle at 11500 all switch, but another
            // dianle click at 12000 is ignored.
            if (currTime - dianleLastClickTime >= 3 * 1000) {
                dianleLastClickTime = currTime;
                duomengLastClickTime = 0;
                showDianleView(true);
                showDuomenView(false);
            }
        } else if (v == duomenButton) {
            long currTime = System.currentTimeMillis();
            if (currTime - duomengLastClickTime >= 3 * 1000) {
                duomengLastClickTime = currTime;
                dianleLastClickTime = 0;
                showDuomenView(true);
                showDianleView(false);
            }
        }
    }

    /**
     * Clears and reloads the weichat list even while it is hidden.
     */
    public void reloadView() {
        weichatListView.clearUp();
        weichatListView.showOrUpdateWeichatOffer();
    }

    public void showDianleView(boolean visible) {
        if (visible) {
            dianLeAppListView.setVisibility(View.VISIBLE);
            // The dianle list is refreshed on each show without being cleared, while the weichat
            // list is cleared first.
            dianLeAppListView.showOrUpdateDianjoyOffer();
        } else {
            dianLeAppListView.setVisibility(View.GONE);
        }
    }

    public void showDuomenView(boolean visible) {
        if (visible) {
            weichatListView.setVisibility(View.VISIBLE);
            weichatListView.clearUp();
            weichatListView.showOrUpdateWeichatOffer();
        } else {
            weichatListView.setVisibility(View.GONE);
        }
    }
}

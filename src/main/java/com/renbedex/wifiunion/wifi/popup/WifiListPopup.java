/*
 * Side popup that lists nearby Wi-Fi hotspots from the shared WifiCloudClient.providerWifis map,
 * nearest first from the location given to the constructor. The constructor sizes and styles the
 * window, inflates its layout and binds a WifiListAdapter to the wifiList field. The package's
 * listener classes also read wifiList and selectListener. The list stays empty until refreshList
 * is called, which rebuilds wifiList from four provider groups, sorts it and notifies the adapter.
 * Row taps reach the WifiSelectListener set through setSelectListener by way of ItemClickListener.
 */
package com.renbedex.wifiunion.wifi.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiDescriptionComparator;
import com.renbedex.base.util.WifiSecurityComparator;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.list.WifiListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地图附近wifi的window
 */
public final class WifiListPopup extends PopupWindow {
    /**
     * Package-visible so ItemClickListener can call it; when null, a row tap only closes the
     * popup.
     */
    WifiSelectListener selectListener;
    /**
     * Given to the adapter in the constructor and indexed by row position in ItemClickListener;
     * refreshList clears and refills this same list instead of assigning a new one.
     */
    List<WifiInfoModel> wifiList = new ArrayList<WifiInfoModel>();
    /**
     * Reference point for DistanceComparator's ordering and also passed to the adapter.
     */
    private LatLng location;
    private Context context;
    private ListView wifiListView;
    private LinearLayout listLayout;
    private TextView noDataText;
    private OnDismissListener dismissListener = new PopupDismissListener(this);
    private WifiListAdapter adapter;

    public WifiListPopup(Context context, LatLng location) {
        this.context = context;
        this.location = location;
        // 设置宽高
        setWidth(AppConfig.screenWidth - ((int) (50F * AppConfig.screenDensity + 0.5F)));
        setHeight(AppConfig.screenHeight);
        // 设置焦点
        setFocusable(true);
        // Together with focusability and outside touch, a background lets touches outside the
        // window close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // 设置动效
        setAnimationStyle(R.style.PopupRightAnimation);

        View view = LayoutInflater.from(this.context).inflate(R.layout.popup_wifi_map_list, null);
        setContentView(view);

        // 关联数据
        this.wifiListView = (ListView) view.findViewById(R.id.lvWifiMapList);
        listLayout = (LinearLayout) view.findViewById(R.id.layoutList);
        noDataText = (TextView) view.findViewById(R.id.tvMapNoValue);
        adapter = new WifiListAdapter(this.context, this.location);
        adapter.setWifiList(wifiList);
        wifiListView.setAdapter(adapter);

        // 处理列表中单击的事件
        listLayout.setOnClickListener(new PopupClickListener(this));
        wifiListView.setOnItemClickListener(new ItemClickListener(this));
        this.setOnDismissListener(dismissListener);
    }

    /**
     * Appends every value of one provider map in the map's iteration order; keys are ignored and
     * nothing is deduplicated.
     */
    private void addWifis(HashMap<String, WifiInfoModel> wifis) {
        Iterator ix = wifis.entrySet().iterator();
        while (ix.hasNext()) {
            Map.Entry entry = (Map.Entry) ix.next();
            wifiList.add((WifiInfoModel) entry.getValue());
        }
    }

    /**
     * 负责数据更新
     */
    public final void refreshList() {
        // Cleared first so repeated refreshes don't pile up entries.
        wifiList.clear();
        // Provider groups are appended in a fixed order, and absent ones are skipped.
        if (WifiCloudClient.providerWifis.containsKey("renbedex")) {
            addWifis(WifiCloudClient.providerWifis.get("renbedex"));
        }
        if (WifiCloudClient.providerWifis.containsKey("CUCC")) {
            addWifis(WifiCloudClient.providerWifis.get("CUCC"));
        }
        if (WifiCloudClient.providerWifis.containsKey("CMCC")) {
            addWifis(WifiCloudClient.providerWifis.get("CMCC"));
        }
        if (WifiCloudClient.providerWifis.containsKey("chinanet")) {
            addWifis(WifiCloudClient.providerWifis.get("chinanet"));
        }
        if (wifiList.size() > 0) {
            // Collections.sort is stable, so the last sort is the primary key: rows are ordered by
            // distance, ties keep description order, and remaining ties keep security order.
            Collections.sort(wifiList, new WifiSecurityComparator());
            Collections.sort(wifiList, new WifiDescriptionComparator());
            Collections.sort(wifiList, new DistanceComparator());
            noDataText.setVisibility(View.GONE);
        } else noDataText.setVisibility(View.VISIBLE);
        // Runs in both branches, so an emptied list also clears the shown rows.
        adapter.notifyDataSetChanged();
    }

    public final void setSelectListener(WifiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface WifiSelectListener {
        void onWifiSelected(WifiInfoModel wifi);
    }

    /**
     * Inner class so it can read the popup's location; each comparison converts both points with
     * PreferenceUtil.convertToBaidu before measuring.
     */
    private final class DistanceComparator
            implements Comparator {
        @Override
        public final int compare(Object obj, Object obj1) {
            WifiInfoModel data = (WifiInfoModel) obj;
            WifiInfoModel data1 = (WifiInfoModel) obj1;
            // Distances are truncated to int before comparing, e.g. 12.7 and 12.2 both become 12 and
            // compare as equal.
            int d = (int) DistanceUtil.getDistance(location, PreferenceUtil.convertToBaidu(data.latitude.doubleValue(), data.longitude.doubleValue()));
            int d1 = (int) DistanceUtil.getDistance(location, PreferenceUtil.convertToBaidu(data1.latitude.doubleValue(), data1.longitude.doubleValue()));
            return d < d1 ? -1 : (d == d1 ? 0 : 1);
        }
    }
}

/*
 * Adapter for the Wi-Fi list on the map screen. Each row shows a network's icon, its name, a label
 * picked from its netType, and its distance in metres from the center point given at construction.
 * The label is written back into the model's description field while binding, so displaying a row
 * changes its model. setWifiList swaps the data, and a null list shows no rows.
 */
package com.renbedex.wifiunion.wifi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * wifimap view 显示的wifi列表
 */
public final class WifiListAdapter
        extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private LatLng center;
    /**
     * Starts empty so the adapter has a list before setWifiList is called; a later null list is
     * treated by getCount as zero rows, so getItem is not reached.
     */
    private List<WifiInfoModel> wifiList = new ArrayList<WifiInfoModel>();

    /**
     * 设置数据源
     *
     * @param wifiList
     */
    public final void setWifiList(List<WifiInfoModel> wifiList) {
        // Keeps the caller's list by reference and does not call notifyDataSetChanged, so the
        // caller must refresh the list view.
        this.wifiList = wifiList;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param latLng
     */
    public WifiListAdapter(Context context, LatLng latLng) {
        this.context = context;
        this.center = latLng;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public final Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WifiItemHolder holder;
        if (convertView == null) {
            holder = new WifiItemHolder();
            convertView = layoutInflater.inflate(R.layout.view_wifimap_list_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.imgWifiIcon);
            holder.ssidText = (TextView) convertView.findViewById(R.id.tvWifiSsid);
            holder.descText = (TextView) convertView.findViewById(R.id.tvWifiDes);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tvWifiDis);
            convertView.setTag(holder);

        } else {
            holder = (WifiItemHolder) convertView.getTag();
        }

        WifiInfoModel wifiInfoModel = (WifiInfoModel) getItem(position);

        // netType picks both the icon and a fixed description: 1 and 2 share one icon, 0 is
        // labelled as saved, and any value outside 0 to 6 falls through to the default icon and
        // label.
        if (wifiInfoModel.netType == 1 || wifiInfoModel.netType == 2) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_union));
            wifiInfoModel.description = "WiFi联盟提供";
        } else if (wifiInfoModel.netType == 0) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_normal));
            wifiInfoModel.description = "已保存";
        } else if (wifiInfoModel.netType == 4) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_chinanet));
            wifiInfoModel.description = "中国电信";
        } else if (wifiInfoModel.netType == 3) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_wififree));
            wifiInfoModel.description = "Wifree测试信号";
        } else if (wifiInfoModel.netType == 5) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_cmcc));
            wifiInfoModel.description = "中国移动";
        } else if (wifiInfoModel.netType == 6) {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_chinanetunicom));
            wifiInfoModel.description = "中国联通";
        } else {
            holder.icon.setImageDrawable(parent.getResources().getDrawable(R.drawable.freewifi_normal));
            wifiInfoModel.description = "未保存";
        }

        holder.ssidText.setText(wifiInfoModel.ssid);
        holder.descText.setText(wifiInfoModel.description);

        // Coordinates pass through PreferenceUtil.convertToBaidu before DistanceUtil measures from
        // center, and the int cast truncates the metres, so 152.9 is shown as 152m.
        int distance = (int) DistanceUtil.getDistance(center, PreferenceUtil.convertToBaidu(wifiInfoModel.latitude.doubleValue(), wifiInfoModel.longitude.doubleValue()));
        holder.distanceText.setText(distance + "m");


        return convertView;
    }

    /**
     * wifi列表项
     */
    final class WifiItemHolder {
        private ImageView icon;
        private TextView ssidText;
        private TextView descText;
        private TextView distanceText;
    }
}

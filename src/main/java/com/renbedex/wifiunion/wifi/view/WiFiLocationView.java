/*
 * Fills a map popup for one WiFi point. The constructor stores the reference LatLng and inflates
 * the layout. freshData maps the network type to an icon and description, shows the SSID and the
 * trimmed area, and converts the point's coordinates with PreferenceUtil.convertToBaidu. That
 * converted point is used twice: for the distance to the reference LatLng, and for an asynchronous
 * reverse geocode whose result goes to a GeoCodeResultListener built with this view.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;

public class WiFiLocationView extends RelativeLayout {
    private Context mContext;
    /**
     * The fixed point that every distance in freshData is measured from.
     */
    private LatLng latlng;
    private ImageView imgWifiIcon;
    private TextView tvWifiSsid;
    private TextView tvWifiDes;
    TextView tvWifiAddress;
    private TextView tvWifiDistance;

    public WiFiLocationView(Context context, LatLng latlng) {
        super(context);
        this.mContext = context;
        this.latlng = latlng;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_wifi_location, this);
        imgWifiIcon = (ImageView) view.findViewById(R.id.imgWifiIcon);
        tvWifiSsid =  (TextView) view.findViewById(R.id.tvWifiSsid);
        tvWifiDes = (TextView) view.findViewById(R.id.tvWifiDes);
        tvWifiAddress = (TextView) view.findViewById(R.id.tvWifiAddress);
        tvWifiDistance = (TextView) view.findViewById(R.id.tvWifiDistance);
    }

    /**
     * A new GeoCoder is created for each call. The result arrives later through the listener, not
     * as a return value.
     */
    private void reverseGeoCode(LatLng latLng){
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Maps netType to an icon and a fixed description: 1 or 2 share the union icon, 0 and
     * unmatched values share the normal icon with different labels, and 3, 4, 5 and 6 each have
     * their own icon. The description is written back into the caller's model. A null model leaves
     * the view unchanged.
     */
    public void freshData(WifiInfoModel wifiInfo) {
        if (wifiInfo != null) {
            if (wifiInfo.netType == 1 || wifiInfo.netType == 2) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_union));
                wifiInfo.description = "WiFi联盟提供";
            } else if(wifiInfo.netType == 0) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_normal));
                wifiInfo.description = "已保存";
            } else if(wifiInfo.netType == 4) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_chinanet));
                wifiInfo.description = "中国电信";
            } else if(wifiInfo.netType == 3) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_wififree));
                wifiInfo.description = "Wifree测试信号";
            } else if(wifiInfo.netType == 5) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_cmcc));
                wifiInfo.description = "中国移动";
            } else if(wifiInfo.netType == 6) {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_chinanetunicom));
                wifiInfo.description = "中国联通";
            } else {
                imgWifiIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.freewifi_normal));
                wifiInfo.description = "未保存";
            }
            // The SSID is wrapped in a font tag, so it is drawn in #444444 through Html.fromHtml.
            tvWifiSsid.setText(Html.fromHtml("<font color=#444444>" + wifiInfo.ssid + "</font>"));
            tvWifiDes.setText(wifiInfo.description);
            LatLng ll = PreferenceUtil.convertToBaidu(wifiInfo.latitude.doubleValue(), wifiInfo.longitude.doubleValue());
            if(!TextUtils.isEmpty(wifiInfo.area)) {
                // Keeps only the text after the first "市" and writes it back into the model; for
                // example "A市B区" becomes "B区". The address view is updated only when the area is
                // non-empty.
                if (wifiInfo.area.contains("市")) {
                    wifiInfo.area = wifiInfo.area.substring(wifiInfo.area.indexOf("市") + 1, wifiInfo.area.length());
                }
                tvWifiAddress.setText(wifiInfo.area);
            }
            reverseGeoCode(ll);

            // The distance is in meters and is truncated, not rounded, so 152.7 is shown as
            // "152m".
            double distance = DistanceUtil.getDistance(latlng, ll);
            tvWifiDistance.setText((int)distance + "m");
        }
    }

}

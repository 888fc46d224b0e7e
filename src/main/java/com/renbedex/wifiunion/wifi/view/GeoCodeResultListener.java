/*
 * Handles the Baidu geocoder's callbacks for WiFiLocationView; only the reverse lookup, from
 * position to address, is used, and the forward callback does nothing.
 */
package com.renbedex.wifiunion.wifi.view;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Shows the address found for the hotspot's position; a failed lookup leaves the text as it is.
 */
final class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    final WiFiLocationView view;

    GeoCodeResultListener(WiFiLocationView view) {
        this.view = view;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result counts as a failure, just as any error code other than NO_ERROR does.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // The address replaces the whole text of tvWifiAddress.
        view.tvWifiAddress.setText(result.getAddress());
    }
}

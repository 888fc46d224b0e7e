/*
 * Sorts by wifiSecurityType ascending through lhs minus rhs: 0 against 2 gives -2, so the open
 * hotspot comes first.
 */
package com.renbedex.base.util;

import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.Comparator;

/**
 * Orders hotspots by security type: open (0) first, then WEP, PSK, EAP.
 */
public class WifiSecurityComparator implements Comparator<WifiInfoModel> {
	@Override
	public int compare(WifiInfoModel lhs, WifiInfoModel rhs) {
		return lhs.wifiSecurityType - rhs.wifiSecurityType;
	}
}

/*
 * Sorts by wifiLevel descending through rhs minus lhs: -50 against -70 gives -20, placing -50
 * first.
 */
package com.renbedex.base.util;

import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.Comparator;

/**
 * Orders hotspots by signal level, strongest first.
 */
public class WifiLevelComparator implements Comparator<WifiInfoModel> {
	@Override
	public int compare(WifiInfoModel lhs, WifiInfoModel rhs) {
		return rhs.wifiLevel - lhs.wifiLevel;
	}
}

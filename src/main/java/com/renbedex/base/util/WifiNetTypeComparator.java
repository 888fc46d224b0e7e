/*
 * Sorts by netType descending through rhs minus lhs: netType 5 against 0 gives -5, so 5 comes
 * first.
 */
package com.renbedex.base.util;

import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.Comparator;

/**
 * Orders hotspots by net type, highest first: own, carrier and cloud hotspots before plain ones (0).
 */
public class WifiNetTypeComparator implements Comparator<WifiInfoModel> {
	@Override
	public int compare(WifiInfoModel lhs, WifiInfoModel rhs) {
		return rhs.netType - lhs.netType;
	}
}

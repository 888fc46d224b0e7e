/*
 * Sorts hotspots whose description is null or empty last. Two non-empty or two empty descriptions
 * compare by String.compareTo, so "a" precedes "b" and "B" precedes "a".
 */
package com.renbedex.base.util;

import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.Comparator;

/**
 * Orders hotspots with a description before those without one, then by description text.
 */
public class WifiDescriptionComparator implements Comparator<WifiInfoModel> {
	@Override
	public int compare(WifiInfoModel lhs, WifiInfoModel rhs) {
		String l = lhs.description == null ? "" : lhs.description;
		String r = rhs.description == null ? "" : rhs.description;
		if (l.length() == 0 && r.length() > 0)
			return 1;
		if (r.length() == 0 && l.length() > 0)
			return -1;
		return l.compareTo(r);
	}
}

// Stand-in for the offer-wall ad SDK: kinds of ad.
package com.renlavia;

public enum AdType {
	ADLIST
}

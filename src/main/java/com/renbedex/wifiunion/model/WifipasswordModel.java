/*
 * Plain Serializable holder, so it can be passed between screens as an Intent extra.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;

/**
 * A known hotspot password as the password screens list it.
 */
public class WifipasswordModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String ssid;
	public String passwd;
	public String routeMac;
}

/*
 * Serializable wrapper that pairs a version number with a list of AdModel entries; the list
 * reference is stored and returned as given, so it stays null until setList is called.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;
import java.util.List;

public class AdsModel implements Serializable {

	private static final long serialVersionUID = 7198714054283740588L;
	private List<AdModel> list;
	private int version;

	public List<AdModel> getList() {
		return list;
	}

	public int getVersion() {
		return version;
	}

	public void setList(List<AdModel> list) {
		this.list = list;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}

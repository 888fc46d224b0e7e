/*
 * Result of ServerApi.fetchNearbyWifi; fields is null when the answer lacks a fields object, and
 * otherwise its list is never null, only empty when no list array came.
 */
package com.evtatix.demo.sdkEntity;

import java.util.List;

/**
 * The SDK server's carrier hotspots near a place.
 */
public class ShareWifiServerData {
	private int status;
	private ShareWifiFields fields;

	public static class ShareWifiFields {
		private List<ShareWifi> list;

		public List<ShareWifi> getList() {
			return list;
		}

		public void setList(List<ShareWifi> list) {
			this.list = list;
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ShareWifiFields getFields() {
		return fields;
	}

	public void setFields(ShareWifiFields fields) {
		this.fields = fields;
	}
}

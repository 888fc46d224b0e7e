/*
 * Result of ServerApi.fetchApList; fields stays null when the answer has no fields object, so
 * callers check it before reading the list.
 */
package com.evtatix.demo.sdkEntity;

import com.evtatix.demo.entity.Ap;

import java.util.List;

/**
 * The SDK server's list of carrier access points, with its version.
 */
public class ApListServerData {
	private int status;
	private ApListFields fields;

	public static class ApListFields {
		/**
		 * Never null once fields is set; empty when the answer has no apList array.
		 */
		private List<Ap> apList;
		/**
		 * Read with optInt, so a missing version reads as 0.
		 */
		private int apVersion;

		public List<Ap> getApList() {
			return apList;
		}

		public void setApList(List<Ap> apList) {
			this.apList = apList;
		}

		public int getApVersion() {
			return apVersion;
		}

		public void setApVersion(int apVersion) {
			this.apVersion = apVersion;
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ApListFields getFields() {
		return fields;
	}

	public void setFields(ApListFields fields) {
		this.fields = fields;
	}
}

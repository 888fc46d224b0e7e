/*
 * Built by ServerApi.serviceData from the answer's fields object. Every number is read with
 * org.json's opt getters, so an absent number reads as 0, and callers cannot tell it from a real
 * zero.
 */
package com.evtatix.demo.sdkEntity;

/**
 * The fields of an SDK server answer.
 */
public class Fields {
	private int userId;
	/**
	 * Null when the answer has no token key, unlike SDKServiceData's msg, which reads as empty
	 * when absent.
	 */
	private String token;
	/**
	 * The six periods mirror SwitchClass, whose comment gives them in seconds; a 0 here means the
	 * server sent none or sent zero.
	 */
	private long apListRefreshPeriod;
	private long clientAccountRefreshPeriod;
	private long localAccountLockTime;
	private long moduleConfigRefreshPeriod;
	private long sdkVersionRefreshPeriod;
	private long eventReportPeriod;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getApListRefreshPeriod() {
		return apListRefreshPeriod;
	}

	public void setApListRefreshPeriod(long apListRefreshPeriod) {
		this.apListRefreshPeriod = apListRefreshPeriod;
	}

	public long getClientAccountRefreshPeriod() {
		return clientAccountRefreshPeriod;
	}

	public void setClientAccountRefreshPeriod(long clientAccountRefreshPeriod) {
		this.clientAccountRefreshPeriod = clientAccountRefreshPeriod;
	}

	public long getLocalAccountLockTime() {
		return localAccountLockTime;
	}

	public void setLocalAccountLockTime(long localAccountLockTime) {
		this.localAccountLockTime = localAccountLockTime;
	}

	public long getModuleConfigRefreshPeriod() {
		return moduleConfigRefreshPeriod;
	}

	public void setModuleConfigRefreshPeriod(long moduleConfigRefreshPeriod) {
		this.moduleConfigRefreshPeriod = moduleConfigRefreshPeriod;
	}

	public long getSdkVersionRefreshPeriod() {
		return sdkVersionRefreshPeriod;
	}

	public void setSdkVersionRefreshPeriod(long sdkVersionRefreshPeriod) {
		this.sdkVersionRefreshPeriod = sdkVersionRefreshPeriod;
	}

	public long getEventReportPeriod() {
		return eventReportPeriod;
	}

	public void setEventReportPeriod(long eventReportPeriod) {
		this.eventReportPeriod = eventReportPeriod;
	}
}

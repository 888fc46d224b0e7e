/*
 * Local copy of the server's refresh settings, plus the times the next refreshes fall due;
 * ServerSwitchTask checks moduleConfigNextTime against System.currentTimeMillis to decide whether
 * to refresh the switch config.
 */
package com.evtatix.demo.sdkEntity;

/**
 * The SDK's refresh schedule: periods in seconds, next times in ms.
 */
public class SwitchClass {
	/**
	 * An int, like ApListFields.apVersion, which fetchApList reads from each list answer.
	 */
	private int apListVersion;
	/**
	 * The six periods carry the same names as in Fields; turning one into a next time needs a
	 * factor of 1000, so 3600 s added to 1,000,000 ms gives 4,600,000 ms.
	 */
	private long apListRefreshPeriod;
	private long clientAccountRefreshPeriod;
	private long localAccountLockTime;
	private long moduleConfigRefreshPeriod;
	private long sdkVersionRefreshPeriod;
	private long eventReportPeriod;
	private long apListNextUpdataTime;
	/**
	 * A value of 0 is always in the past, so ServerSwitchTask refreshes on its next run.
	 */
	private long moduleConfigNextTime;

	public int getApListVersion() {
		return apListVersion;
	}

	public void setApListVersion(int apListVersion) {
		this.apListVersion = apListVersion;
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

	public long getApListNextUpdataTime() {
		return apListNextUpdataTime;
	}

	public void setApListNextUpdataTime(long apListNextUpdataTime) {
		this.apListNextUpdataTime = apListNextUpdataTime;
	}

	public long getModuleConfigNextTime() {
		return moduleConfigNextTime;
	}

	public void setModuleConfigNextTime(long moduleConfigNextTime) {
		this.moduleConfigNextTime = moduleConfigNextTime;
	}
}

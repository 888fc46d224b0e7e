package com.renbedex.wifiunion.model;

public class NetWorkSpeedInfo {
	public long speed = 0L;
	public long hadFinishedBytes = 0L;
	/**
	 * Starts at 1024, not 0, so dividing by it before it is set never divides by zero.
	 */
	public long totalBytes = 1024L;
	public int networkType = 0;
	public int downloadPercent = 0;

}

/*
 * Holds app configuration values as plain strings, including version markers, download and portal
 * addresses, channel data, filter words and display flags. Each field has only a getter and a
 * setter, with no defaults, parsing or checks, so an unset value reads as null.
 */
package com.renbedex.wifiunion.model;

public class AppProperties {

	private String serverVersion;
	private String potalHtmlUrl;
	private String potalHtmlVersion;
	private String apkUrl;
	private String channel;
	private String signValue;
	// 内部版本测试 下载地址
	private String testApkUrl;
	// 内部版本测试 版本判断号
	private String testServerVersion;

	// ssid与portalhtml地址 对应关系
	private String passwordSsidUrl;
	// 兜底密码地址
	private String passwordDefaultUrl;
	// 加密密匙
	private String desKey;
	// 敏感词过滤
	private String sensitiveWords;
	// 渠道号
	private String channelMap;
	// 新闻资讯标题设置
	private String hideNewsTitle;
	//是否隐藏广告
	private String hideAdvertisement;

	/**
	 * Getters hand back the stored reference unchanged and setters accept anything, including
	 * null, so any conversion of versions, flags or lists is left to the caller.
	 */
	public String getApkUrl() {
		return apkUrl;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannelMap() {
		return channelMap;
	}

	public String getDesKey() {
		return desKey;
	}

	/**
	 * Returns the raw string; nothing here decides which values mean the ads are hidden.
	 */
	public String getHideAdvertisement() {
		return hideAdvertisement;
	}

	public String getHideNewsTitle() {
		return hideNewsTitle;
	}

	public String getPasswordDefaultUrl() {
		return passwordDefaultUrl;
	}

	public String getPasswordSsidUrl() {
		return passwordSsidUrl;
	}

	public String getPotalHtmlUrl() {
		return potalHtmlUrl;
	}

	public String getPotalHtmlVersion() {
		return potalHtmlVersion;
	}

	public String getSensitiveWords() {
		return sensitiveWords;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getSignValue() {
		return signValue;
	}

	public String getTestApkUrl() {
		return testApkUrl;
	}

	public String getTestServerVersion() {
		return testServerVersion;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setChannelMap(String channelMap) {
		this.channelMap = channelMap;
	}

	public void setDesKey(String desKey) {
		this.desKey = desKey;
	}

	public void setHideAdvertisement(String hideAdvertisement) {
		this.hideAdvertisement = hideAdvertisement;
	}

	public void setHideNewsTitle(String hideNewsTitle) {
		this.hideNewsTitle = hideNewsTitle;
	}

	public void setPasswordDefaultUrl(String passwordDefaultUrl) {
		this.passwordDefaultUrl = passwordDefaultUrl;
	}

	public void setPasswordSsidUrl(String passwordSsidUrl) {
		this.passwordSsidUrl = passwordSsidUrl;
	}

	public void setPotalHtmlUrl(String potalHtmlUrl) {
		this.potalHtmlUrl = potalHtmlUrl;
	}

	public void setPotalHtmlVersion(String potalHtmlVersion) {
		this.potalHtmlVersion = potalHtmlVersion;
	}

	public void setSensitiveWords(String sensitiveWords) {
		this.sensitiveWords = sensitiveWords;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}

	public void setTestApkUrl(String testApkUrl) {
		this.testApkUrl = testApkUrl;
	}

	public void setTestServerVersion(String testServerVersion) {
		this.testServerVersion = testServerVersion;
	}

}

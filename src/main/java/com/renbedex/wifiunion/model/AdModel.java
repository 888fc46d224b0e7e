/*
 * Serializable bean for one advertisement, holding an id, a picture, a url, start and end times
 * stored as longs, and int target and time values. Each field has one getter and one setter and no
 * validation, and AdsModel groups these entries in a list together with a version number.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;

public class AdModel implements Serializable {

	private static final long serialVersionUID = 2656453826273503956L;
	private long endtime;
	private int id;
	private String picture;
	private long starttime;
	private int target;
	private int time;
	private String url;

	public long getEndtime() {
		return endtime;
	}

	public int getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public long getStarttime() {
		return starttime;
	}

	public int getTarget() {
		return target;
	}

	public int getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

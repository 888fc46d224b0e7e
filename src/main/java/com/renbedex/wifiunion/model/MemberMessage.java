/*
 * Plain field holder. It is Serializable with a fixed serialVersionUID, so it can be passed in
 * Intent extras and Bundles.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;

/**
 * A member or broadcast message as the message queries return it.
 */
public class MemberMessage implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String title;
	public String ticker;
	public String text;
	public String createtime;
	public String content;
	public String msgtype;
	public int isread;
	public String url;

	public int getId() {
		return id;
	}
}

/*
 * Plain holder for one joke. Counts, sizes and timings stay as the strings received, and only type
 * is numeric.
 */
package com.renbedex.wifiunion.tryluck.joke;

/**
 * One joke of the joke service; JokeLoader fills every text field ("" when the service left it
 * out) and type with the requested kind (29 text, 41 video).
 */
public final class JokeItem {
	public String createTime;
	public String hate;
	public String height;
	public String id;
	/**
	 * image0 to image3 are separate fields rather than an array.
	 */
	public String image0;
	public String image1;
	public String image2;
	public String image3;
	public String isGif;
	public String love;
	public String text;
	public String videoTime;
	public String videoUri;
	public String voiceLength;
	public String voiceTime;
	public String voiceUri;
	public String weixinUrl;
	public String width;
	public int type;
}

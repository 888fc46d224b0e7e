/*
 * Plain holder of one offer's fields, all kept as strings with no parsing, so values such as size
 * or money stay text.
 */
package com.renbedex.wifiunion.tryluck.app;

/**
 * One offer of the offer wall, as DianLeFetchListener copies it from the SDK's map.
 */
public final class DianLeAppInfo {
	public String name;
	public String title;
	public String description;
	public String size;
	public String icon;
	public String version;
	public String category;
	public String number;
	public String packName;
	public String shareNumber;
	public String money;
	public String tasks;
	public String thumbnail;
}

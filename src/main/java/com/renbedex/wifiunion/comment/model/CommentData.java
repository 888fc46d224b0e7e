/*
 * Plain data holder passed between screens as a Serializable extra and between app and server as
 * JSON. toJson and fromJson map each field to a lower-case key; replaynum is read by fromJson but
 * never written by toJson, and type goes out as 1 for Reply and 0 otherwise.
 */
package com.renbedex.wifiunion.comment.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One comment or reply, as sent to and read from the comment server.
 */
public class CommentData implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public CommentType type = CommentType.Comment;
	public String content = "";
	public int userId;
	public int level;
	public String clientVersion = "";
	public String wifiMac = "";
	public String unionInfo = "";
	public String weixin = "";
	public String qq = "";
	public String userName = "";
	public long time;
	public int replayNum;
	public int parentId;
	public int evalutionId;
	public String parentUserName = "";

	/**
	 * Returns null for absent or empty JSON text, text that isn't valid JSON, or an empty value,
	 * so callers fall back to a default label.
	 */
	private static String optNickname(String json, String key) {
		if (json == null || json.length() == 0)
			return null;
		try {
			String name = new JSONObject(json).optString(key);
			return name.length() > 0 ? name : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The name shown for the author: the WeChat or QQ nickname for third-party logins, otherwise
	 * the login name with the middle of a phone number hidden.
	 */
	public String getUserName() {
		if (userName == null)
			return "";
		// The prefix picks which JSON field holds the nickname; without one a generic WeChat or QQ
		// label is shown.
		if (userName.startsWith("weixin_")) {
			String nick = optNickname(weixin, "nickname");
			return nick != null ? nick : "微信用户";
		}
		if (userName.startsWith("qq_")) {
			String nick = optNickname(qq, "nickname");
			return nick != null ? nick : "QQ用户";
		}
		// Eleven digits have positions 4 to 7 masked: "12345678901" becomes "123****8901". Any
		// other name is shown unchanged.
		if (userName.length() == 11 && userName.matches("[0-9]+"))
			return userName.substring(0, 3) + "****" + userName.substring(7);
		return userName;
	}

	public JSONObject toJson() throws org.json.JSONException {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("type", type == CommentType.Reply ? 1 : 0);
		o.put("content", content);
		o.put("userid", userId);
		o.put("level", level);
		o.put("clientversion", clientVersion);
		o.put("wifimac", wifiMac);
		o.put("unioninfo", unionInfo);
		o.put("weixin", weixin);
		o.put("qq", qq);
		o.put("username", userName);
		o.put("time", time);
		o.put("parentid", parentId);
		o.put("evalutionid", evalutionId);
		o.put("parentusername", parentUserName);
		return o;
	}

	public static CommentData fromJson(JSONObject o) {
		CommentData d = new CommentData();
		d.id = o.optInt("id");
		// Any type other than 1, including a missing one, becomes Comment.
		d.type = o.optInt("type") == 1 ? CommentType.Reply : CommentType.Comment;
		d.content = o.optString("content");
		d.userId = o.optInt("userid");
		d.level = o.optInt("level");
		d.clientVersion = o.optString("clientversion");
		d.wifiMac = o.optString("wifimac");
		d.unionInfo = o.optString("unioninfo");
		d.weixin = o.optString("weixin");
		d.qq = o.optString("qq");
		d.userName = o.optString("username");
		d.time = o.optLong("time");
		d.replayNum = o.optInt("replaynum");
		d.parentId = o.optInt("parentid");
		d.evalutionId = o.optInt("evalutionid");
		d.parentUserName = o.optString("parentusername");
		return d;
	}
}

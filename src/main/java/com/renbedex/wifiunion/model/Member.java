/*
 * Serializable user record holding account, contact, device, social account, score, grade, role
 * and member-type fields, plus lon and lac floats. Each field has a plain getter and setter with
 * no checks, and getId and getUserscore are extra aliases that read userid and score. The fields
 * unionInfo, sex, age and iconUrl start as empty strings and appRoveStatus starts at -1. All other
 * fields start at Java defaults, which are null for references and 0 for numbers.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;
import java.util.Date;

public class Member implements Serializable {
	private static final long serialVersionUID = 1L;

	private int userid;
	private String username;
	private String passwd;
	private String mobile;
	private String field1;
	private String field2;
	/**
	 * Date is mutable and the getter and setter pass the same reference, so a caller that changes
	 * the returned Date also changes this record.
	 */
	private Date activetime;
	private String usermac;
	private float lon;
	private float lac;
	private String nickname;
	private String email;
	private String imei;
	private String devmodel;
	private String usertype;
	private String qq;
	private String weixin;
	private String weibo;
	private String birthday;
	private int score;
	private int grade;
	private int userRole;
	private String unionInfo = "";
	private int hasnewmsg;
	private String sex = "";
	private String field3;
	/**
	 * Starts at -1, so a record whose status was never set can be told apart from one explicitly
	 * set to 0.
	 */
	private int appRoveStatus = -1;
	private String age = "";
	private String iconUrl = "";
	private int memberType;

	public Date getActivetime() {
		return activetime;
	}

	public String getAge() {
		return age;
	}

	public int getAppRoveStatus() {
		return appRoveStatus;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDevmodel() {
		return devmodel;
	}

	public String getEmail() {
		return email;
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public int getGrade() {
		return grade;
	}

	public int getHasnewmsg() {
		return hasnewmsg;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImei() {
		return imei;
	}

	public float getLac() {
		return lac;
	}

	public float getLon() {
		return lon;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getQq() {
		return qq;
	}

	public int getScore() {
		return score;
	}

	public String getSex() {
		return sex;
	}

	public String getUnionInfo() {
		return unionInfo;
	}

	public int getUserRole() {
		return userRole;
	}

	public int getUserid() {
		return userid;
	}

	public String getUsermac() {
		return usermac;
	}

	public String getUsername() {
		return username;
	}

	public String getUsertype() {
		return usertype;
	}

	public String getWeibo() {
		return weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setActivetime(Date activetime) {
		this.activetime = activetime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAppRoveStatus(int appRoveStatus) {
		this.appRoveStatus = appRoveStatus;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDevmodel(String devmodel) {
		this.devmodel = devmodel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setHasnewmsg(int hasnewmsg) {
		this.hasnewmsg = hasnewmsg;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLac(float lac) {
		this.lac = lac;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUnionInfo(String unionInfo) {
		this.unionInfo = unionInfo;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setUsermac(String usermac) {
		this.usermac = usermac;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	/**
	 * Same value as getUserid; both read userid.
	 */
	public int getId() {
		return userid;
	}

	/**
	 * Same value as getScore; both read score.
	 */
	public int getUserscore() {
		return score;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

}

/*
 * Plain merchant record with names, phones, an address, approval text and status, QR code and
 * image URLs, and a visit count. The apply, approve and expire times are each kept twice, once as
 * a Date and once as a separate string. The two forms are set independently, and nothing here
 * derives one from the other.
 */
package com.renbedex.wifiunion.model;

import java.util.Date;

public class Merchant {

	private int merchantid;
	private String merchantname;
	private String commercialname;
	private String commercialphone;
	private String contactname;
	private String contactphone;
	private String address;
	private String applytimestr;
	private String approvetimestr;
	private String expiredatestr;
	/**
	 * These Date fields are shared by reference through their getters and setters, so changing a
	 * returned Date also changes this merchant.
	 */
	private Date applytime;
	private Date approvetime;
	private Date expiredate;
	private String approvetext;
	private int status;
	private int approvestatus;
	private String qrcodeurl;
	private String imgurl;
	private int visitcount = 0;

	public String getAddress() {
		return address;
	}

	public Date getApplytime() {
		return applytime;
	}

	public String getApplytimestr() {
		return applytimestr;
	}

	/**
	 * The int field is autoboxed on return, so this never yields null; an unset status reads as 0.
	 */
	public Integer getApprovestatus() {
		return approvestatus;
	}

	public String getApprovetext() {
		return approvetext;
	}

	public Date getApprovetime() {
		return approvetime;
	}

	public String getApprovetimestr() {
		return approvetimestr;
	}

	public String getCommercialname() {
		return commercialname;
	}

	public String getCommercialphone() {
		return commercialphone;
	}

	public String getContactname() {
		return contactname;
	}

	public String getContactphone() {
		return contactphone;
	}

	public Date getExpiredate() {
		return expiredate;
	}

	public String getExpiredatestr() {
		return expiredatestr;
	}

	public String getImgurl() {
		return imgurl;
	}

	public int getMerchantid() {
		return merchantid;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getQrcodeurl() {
		return qrcodeurl;
	}

	public int getStatus() {
		return status;
	}

	public int getVisitcount() {
		return visitcount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setApplytime(Date applytime) {
		this.applytime = applytime;
	}

	public void setApplytimestr(String applytimestr) {
		this.applytimestr = applytimestr;
	}

	/**
	 * The Integer argument is unboxed into the int field, so passing null throws a
	 * NullPointerException.
	 */
	public void setApprovestatus(Integer approvestatus) {
		this.approvestatus = approvestatus;
	}

	public void setApprovetext(String approvetext) {
		this.approvetext = approvetext;
	}

	public void setApprovetime(Date approvetime) {
		this.approvetime = approvetime;
	}

	public void setApprovetimestr(String approvetimestr) {
		this.approvetimestr = approvetimestr;
	}

	public void setCommercialname(String commercialname) {
		this.commercialname = commercialname;
	}

	public void setCommercialphone(String commercialphone) {
		this.commercialphone = commercialphone;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public void setExpiredate(Date expiredate) {
		this.expiredate = expiredate;
	}

	public void setExpiredatestr(String expiredatestr) {
		this.expiredatestr = expiredatestr;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setMerchantid(int merchantid) {
		this.merchantid = merchantid;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setQrcodeurl(String qrcodeurl) {
		this.qrcodeurl = qrcodeurl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVisitcount(int visitcount) {
		this.visitcount = visitcount;
	}

}

/*
 * Built by ServerApi.serviceData: a missing status reads 0, a missing msg reads empty, and fields
 * stays null without a fields object.
 */
package com.evtatix.demo.sdkEntity;

/**
 * An SDK server answer: status 1 means success.
 */
public class SDKServiceData {
	private int status;
	private String msg;
	private Fields fields;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Fields getFields() {
		return fields;
	}

	public void setFields(Fields fields) {
		this.fields = fields;
	}
}

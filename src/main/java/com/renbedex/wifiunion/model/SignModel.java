/*
 * Plain result holder. code starts at -1, so an instance never filled from a response reads as a
 * failure, not as 0.
 */
package com.renbedex.wifiunion.model;

/**
 * Result of the daily sign-in: code 0 with the points gained, else the server's message.
 */
public class SignModel {
	private int code = -1;
	/**
	 * The points are kept as text, not as a number.
	 */
	private String score;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Entries of the stored accounts list; WiFiController.authenticate fails with 2022 before calling
 * the provider when none are loaded.
 */
package com.evtatix.demo.sdkEntity;

/**
 * A carrier portal account the SDK logs in with.
 */
public class ClientAccount {
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

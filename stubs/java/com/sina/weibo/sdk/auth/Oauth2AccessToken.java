// Stand-in for the Weibo SDK: an access token; never a valid session.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Always 0 here, whatever token is held, unlike the real class, which returns the expiry time
	 * it was given.
	 */
	public long getExpiresTime() {
		return 0;
	}
}

/*
 * Every call builds a new Oauth2AccessToken with nothing set and ignores context, so each caller
 * gets its own object.
 */
package com.renbedex.base.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token of the app. Nothing in the app stores one, so it reads back an empty token.
 */
public final class WeiboTokenStore {

	public static Oauth2AccessToken readAccessToken(Context context) {
		return new Oauth2AccessToken();
	}
}

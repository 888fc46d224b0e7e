// Stand-in for the QQ SDK: the (never signed-in) session token.
package com.tencent.connect.auth;

public class QQToken {
	public QQToken(String appId) {
	}
}

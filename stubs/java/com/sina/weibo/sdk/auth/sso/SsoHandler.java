// Stand-in for the Weibo SDK: single sign-on handler (declared only; no sign-in).
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}

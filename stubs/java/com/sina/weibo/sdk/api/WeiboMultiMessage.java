// Stand-in for the Weibo share SDK: a share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public WebpageObject mediaObject;
}

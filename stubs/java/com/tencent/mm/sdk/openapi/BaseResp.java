// Stand-in for the WeChat SDK: base of responses from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
	public String transaction;
}

// Stand-in for the WeChat SDK: receives requests/responses from WeChat (never called by the stand-in).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

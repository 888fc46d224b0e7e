// Stand-in for the WeChat SDK: the sign-in request/response.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String state;
		public String token;
	}
}

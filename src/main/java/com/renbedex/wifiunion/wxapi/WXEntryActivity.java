/*
 * Receives WeChat replies: handleIntent decodes the launching intent and calls onResp, then the
 * activity finishes without showing anything. A matching login reply starts WeixinTokenThread, and
 * a share reply may report a WeChat invite to the server.
 */
package com.renbedex.wifiunion.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.api.WifiApi;
import com.renbedex.wifiunion.comm.AppConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RenbedexApplication.weixinApi.handleIntent(getIntent(), this);

        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only ERR_OK is acted on, so cancelled or failed replies reach no LoginCallback.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    // The state echoes LoginHelper.wechatState, so replies to other auth requests
                    // are skipped. The token field carries the code that the thread exchanges.
                    if (((SendAuth.Resp) resp).state.equals(LoginHelper.wechatState)) {
                        String token = ((SendAuth.Resp) resp).token;
                        //发送到服务器
                        new WeixinTokenThread(this, token).start();
                    }
                }else if( resp instanceof SendMessageToWX.Resp){
                    //邀请微信好友接口
                    if(!PreferenceUtil.isInvited("WX") && "1".equals(AppConfig.status)){
                        // Sent only when no WX invite is recorded and AppConfig.status is "1";
                        // InviteResponseListener records the outcome.
                        WifiApi.inviteAsync("WX",new InviteResponseListener(this));
                    }
                }
                break;
        }
    }
}

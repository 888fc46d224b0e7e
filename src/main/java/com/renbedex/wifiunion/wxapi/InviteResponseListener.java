package com.renbedex.wifiunion.wxapi;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.model.InviteModel;

final class InviteResponseListener implements ResponseListener{
    final WXEntryActivity activity;

    InviteResponseListener(WXEntryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        InviteModel m = (InviteModel)response;

        // Code 0 is a new invite and also refreshes the score. Code 1 means already invited. Both
        // store the server time (AppConfig.serverTime) under isInviteWX, and other codes store nothing.
        if(m.getCode() == 0){  //邀请微信好友成功
            PreferenceUtil.putPreference("isInviteWX", AppConfig.serverTime);
            MainActivity._instance.reGetUserScore(); //更新积分

        }else if(m.getCode() == 1){//已经邀请
            PreferenceUtil.putPreference("isInviteWX",AppConfig.serverTime);
        }
    }
}

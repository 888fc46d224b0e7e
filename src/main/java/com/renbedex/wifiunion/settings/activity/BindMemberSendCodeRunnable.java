/*
 * Background task that asks the server to send the SMS code generated for the entered number. It
 * turns the reply into a handler message: 0 becomes 2001 (sent), 1 becomes 2004 (already
 * registered), and any other value becomes 2002 (failed).
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.api.MemberApi;

final class BindMemberSendCodeRunnable implements Runnable {
    final BindMemberVerifyListener parent;

    BindMemberSendCodeRunnable(BindMemberVerifyListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        int i = MemberApi.validateRegisterSms(parent.activity.username,
                parent.activity.vCode, 1);
        if (i == 0)
        	parent.activity.handler.sendEmptyMessage(2001);
        else if (i == 1)
        	parent.activity.handler.sendEmptyMessage(2004);
        else
        	parent.activity.handler.sendEmptyMessage(2002);
    }
}

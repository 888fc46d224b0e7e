/*
 * Background task that sends the bind request with the phone number and password and stores the
 * returned code on the activity. It then posts the activity's bindMemberRunable to the handler so
 * the result is handled on the main thread.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.api.MemberApi;

final class BindMemberRequestRunnable implements Runnable{
	final BindMemberRegisterListener parent;
	final String password;
	
	BindMemberRequestRunnable (BindMemberRegisterListener parent, String password){
		this.parent = parent;
		this.password = password;
	}
	
	@Override
	public void run() {
		parent.activity.bindMemberCode = MemberApi.bindMember(parent.activity.username, password);				
		parent.activity.handler.post(parent.activity.bindMemberRunable);
		parent.activity.registernow.setClickable(true);
	}
	
}

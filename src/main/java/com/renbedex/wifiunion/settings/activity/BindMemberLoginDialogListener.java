/*
 * Dialog callbacks for the login prompt shown when binding returns code 2. Confirming with a
 * single message reveals and clears the password field so a password can be entered before binding
 * again. The two-argument confirm returns false, and cancel does nothing.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.renbedex.base.ui.DialogHelper;

final class BindMemberLoginDialogListener implements
DialogHelper.DialogConfermListener {
final BindMemberResultRunnable parent;

BindMemberLoginDialogListener(BindMemberResultRunnable parent){
this.parent = parent;
}

@Override
public void onCancle() {
}

@Override
public boolean onConferm(String msg, boolean savePassword) {
return false;
}

@Override
public boolean onConferm(String msg) {
parent.activity.passwordText.setVisibility(View.VISIBLE);
parent.activity.passwordText.setText("");
return true;
}
    
}

/*
 * Dialog listener shown before uninstalling. Confirming opens a web page in a browser and then
 * launches the system uninstall screen for this package; cancelling starts an uninstall listener
 * tied to the stored user id and then also launches the uninstall screen.
 */
package com.renbedex.wifiunion;

import android.content.Intent;
import android.net.Uri;

import com.keanbin.testlistenselfuninstall.ListenUninstallProcess;
import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.PreferenceUtil;

final class UninstallDialogListener implements DialogHelper.DialogConfermListener {
    final MainActivity activity;

    UninstallDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConferm(String result) {
        Intent intent03 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.hotspot-app.example"));
        activity.startActivity(intent03);
        // Both paths start ACTION_DELETE with a package: URI built from getPackageName, so the
        // system asks the user to confirm removal either way.
        Intent ii = new Intent(Intent.ACTION_DELETE, Uri
                .parse("package:" + activity.getPackageName()));
        activity.startActivity(ii);
        return false;
    }

    @Override
    public final boolean onConferm(String editText1, boolean isCheck) {
        return false;
    }

    @Override
    public final void onCancle() {
        // The listener gets the same page address plus the user id.
        ListenUninstallProcess listenUninstallProcess = new ListenUninstallProcess(activity);
        String uid = PreferenceUtil.getUserId();
        listenUninstallProcess.startListening("http://www.hotspot-app.example", uid);
        Intent ii = new Intent(Intent.ACTION_DELETE, Uri
                .parse("package:" + activity.getPackageName()));
        activity.startActivity(ii);
    }
}

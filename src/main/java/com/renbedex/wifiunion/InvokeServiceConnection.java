/*
 * ServiceConnection used when binding InvokeService. Once bound, it takes the service instance out
 * of the binder and stores it in the activity's myService field, which other handlers check for
 * null before use.
 */
package com.renbedex.wifiunion;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renbedex.wifiunion.wifi.service.InvokeService;

final class InvokeServiceConnection implements ServiceConnection {
    final MainActivity activity;

    InvokeServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(
            ComponentName name, IBinder binder) {
        // A host that does not run the service (Robolectric) connects with no binder.
        if (!(binder instanceof InvokeService.MyBinder)) return;
        InvokeService.MyBinder mb = (InvokeService.MyBinder) binder;
        // Until this runs, myService can be null, so users such as SyncResponseHandler test it
        // first; onServiceDisconnected leaves the field as it is.
        activity.myService = mb.getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}

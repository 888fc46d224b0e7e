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
        InvokeService.MyBinder mb = (InvokeService.MyBinder) binder;
        activity.myService = mb.getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}

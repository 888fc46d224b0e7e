/*
 * Shows or hides the list view's system-message area based on a reply list: a non-empty list goes
 * to refreshSystemMessageView, and null or empty hides the area; nothing happens when the list
 * view is absent.
 */
package com.renbedex.wifiunion;

import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

final class SystemMessageResponseHandler implements ResponseListener {
    final MainActivity activity;

    SystemMessageResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
        // The list is raw; its elements are passed on without type checks.
        List datas = (List) result;
        if (datas != null && datas.size() > 0) {
            if (activity.wifiExpandListView != null) {
                activity.wifiExpandListView.refreshSystemMessageView(datas);
            }
        } else {
            if (activity.wifiExpandListView != null) {
                activity.wifiExpandListView.hideSystemMessageView();
            }
        }
    }
}

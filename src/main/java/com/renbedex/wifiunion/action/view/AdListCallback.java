/*
 * Receives the result of an ad-list request and updates the DianLeAppListView that created it,
 * reading and writing that view's fields directly. A failure is handed to the view's showFailed. A
 * success replaces the view's shared arrayList with the returned items and shows the list with a
 * fresh AppListAdapter. A null or empty result instead shows the network-error text and hides both
 * list views.
 */
package com.renbedex.wifiunion.action.view;

import android.view.View;
import android.widget.BaseAdapter;

import com.renlavia.GetAdListListener;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.adapter.AppListAdapter;

import java.util.List;

final class AdListCallback implements GetAdListListener {
    AdListCallback(DianLeAppListView listView){
        this.listView = listView;
    }

    final DianLeAppListView listView;

    @Override
    public final void getAdListFailed(String message) {
        listView.showFailed();
    }

    @Override
    public final void getAdListSucceeded(List list) {
        // Clearing first means each result replaces the old entries and is never appended to them,
        // even when the result turns out to be empty.
        listView.arrayList.clear();
        if (list == null || list.size() == 0) {
            listView.novalueTextView.setVisibility(View.VISIBLE);
            listView.novalueTextView.setText(listView.getContext().getString(R.string.net_error));
            listView.mListView.setVisibility(View.GONE);
            listView.layoutDianleList.setVisibility(View.GONE);
        } else {
            listView.arrayList.addAll(list);
            listView.mListView.setVisibility(View.VISIBLE);
            listView.layoutDianleList.setVisibility(View.VISIBLE);
            // A new adapter is built on every success and wraps arrayList itself, so
            // AppItemClickListener reads the same entries by click position.
            listView.mListView.setAdapter(new AppListAdapter(listView.getContext(), listView.arrayList));
            ((BaseAdapter) listView.mListView.getAdapter()).notifyDataSetInvalidated();
            listView.novalueTextView.setVisibility(View.GONE);
        }
    }
}

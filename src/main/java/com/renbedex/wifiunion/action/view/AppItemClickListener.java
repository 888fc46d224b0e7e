/*
 * Opens DianLeAppDetailActivity for a tapped row of DianLeAppListView, copying that row's map
 * fields from the view's shared arrayList into intent extras one by one.
 */
package com.renbedex.wifiunion.action.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renbedex.wifiunion.action.activity.DianLeAppDetailActivity;

import java.util.HashMap;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    AppItemClickListener(DianLeAppListView listView){
        this.listView = listView;
    }

    final DianLeAppListView listView;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into arrayList, the same list handed to
        // AppListAdapter on the last successful load.
        HashMap<String,Object> map = listView.arrayList.get(position);
        Intent intent = new Intent();
        intent.setClass(listView.getContext(), DianLeAppDetailActivity.class);
        intent.putExtra("name", (String) map.get("name"));
        // The extra named title is filled from the map's text key; every other extra keeps the map
        // key's name.
        intent.putExtra("title", (String) map.get("text"));
        intent.putExtra("description", (String) map.get("description"));
        intent.putExtra("size", (String) map.get("size"));
        intent.putExtra("icon", (String) map.get("icon"));
        intent.putExtra("ver", (String) map.get("ver"));
        intent.putExtra("cate", (String) map.get("cate"));
        // The number value goes through String.valueOf instead of a String cast, so a non-string
        // value is turned into text and a missing one becomes the text null. Each of the other
        // casts would throw ClassCastException if its value were not a String.
        intent.putExtra("number", String.valueOf(map.get("number")));
        intent.putExtra("pack_name", (String) map.get("pack_name"));
        intent.putExtra("share_number", (String) map.get("share_number"));
        intent.putExtra("money", (String) map.get("money"));
        intent.putExtra("tasks", (String) map.get("tasks"));
        intent.putExtra("thumbnail", (String) map.get("thumbnail"));
        ((Activity) listView.getContext()).startActivity(intent);
    }
}

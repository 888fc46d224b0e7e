/*
 * Handles a row tap in the dialog DiscoverLayout shows on long press. It reads the row's string
 * resource id from the tag of the row layout's first child. When that id is the add-shortcut
 * string, it creates the shortcut for the long-pressed button.
 */
package com.renbedex.wifiunion.discover;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

/**
 * 添加快捷方式项点击监听器
 */
final class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverLayout layout;
    final Dialog dialog;
    final View view;

    ShortcutItemClickListener(DiscoverLayout layout, Dialog dialog, View view) {
        this.layout = layout;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View itemChildView, int position,
                                  long id) {
        RelativeLayout layout1 = (RelativeLayout) itemChildView;
        TextView textView = (TextView) layout1.getChildAt(0);
        int resId = (Integer) textView.getTag();
        switch (resId) {
            // There is no break after this case, so after creating the shortcut it falls through
            // and the dialog is dismissed for every row.
            case R.string.discover_add_shortcut:
                layout.createShortcut(view);
            case R.string.cancel:
            default:
                dialog.dismiss();
                break;
        }
    }
}

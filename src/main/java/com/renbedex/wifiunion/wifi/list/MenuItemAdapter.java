/*
 * Adapter for a menu dialog's list in which each entry is a string resource id shown as text in a
 * recycled row. The cancel and delete entries get their own colors, and every other entry gets a
 * grey.
 */
package com.renbedex.wifiunion.wifi.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

/**
 * 长按列表项目adapter
 */
public final class MenuItemAdapter
        extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * 存储项目类
     */
    private int[] items;

    /**
     * 构造方法
     *
     * @param context
     * @param items
     */
    public MenuItemAdapter(Context context, int[] items) {
        this.items = items;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null items array yields an empty list rather than an exception.
        return items != null ? items.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId carry no data; each row's resource id is kept instead as its
        // label's tag in getView.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        MenuItemHolder holder;
        // Rows are inflated once and then reused, and the holder stored as the tag saves repeated
        // findViewById lookups.
        if (convertView == null) {
            holder = new MenuItemHolder();
            convertView = layoutInflater.inflate(R.layout.dialog_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.dialog_item_name);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        /**得到汉字的内容*/
        CharSequence text = context.getText(items[position]);
        String title = text.toString();

        holder.label.setTag(items[position]);
        holder.label.setText(title);

        // Colors are chosen by comparing the displayed text with the cancel and delete strings, so
        // any entry whose text matches one of them gets that color, whatever its id.
        if (context.getResources().getString(R.string.cancel).equals(title)) {
            holder.label.setTextColor(Color.parseColor("#07bb06"));
        } else if (context.getResources().getString(R.string.lookpass_item_delete).equals(title)) {
            holder.label.setTextColor(Color.RED);
        } else {
            holder.label.setTextColor(Color.parseColor("#444444"));
        }

        return convertView;
    }

    /**
     * 存储项目UI资源类
     */
    final class MenuItemHolder {
        public TextView label;
    }

}

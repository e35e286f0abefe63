/*
 * Shows a list of strings in the platform's simple_list_item_1 row, writing string i into its
 * text1 view; getItem returns that same string.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Plain text rows for the pick-one dialogs; row i shows string i.
 */
public class MenuItemsAdapter extends BaseAdapter {
    List<String> list;
    private LayoutInflater mInflater;

    public MenuItemsAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty instead of failing.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Recycled rows are rewritten in place; no holder is kept, so text1 is looked up on every
        // bind.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(i));
        return convertView;
    }
}

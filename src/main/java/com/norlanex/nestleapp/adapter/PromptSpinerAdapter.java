package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;

import java.util.ArrayList;

/**
 * Spinner of titles. The list's last item is the prompt: it is not counted, so it is never
 * offered in the drop-down, but setSelection(getCount()) shows it.
 */
public abstract class PromptSpinerAdapter<T> extends BaseAdapter {
    ArrayList<T> list;
    private LayoutInflater mInflater;

    public PromptSpinerAdapter(Context context, ArrayList<T> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    abstract String getTitle(T item);

    @Override
    public int getCount() {
        return (list != null && list.size() > 0) ? list.size() - 1 : 0;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_item, viewGroup, false);
        }
        ((TextView) convertView).setText(getTitle(list.get(i)));
        return convertView;
    }
}

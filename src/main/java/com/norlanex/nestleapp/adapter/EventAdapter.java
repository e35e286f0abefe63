/*
 * Backs a ListView with Event rows. Each row uses summary_list_item and puts the event title in
 * its name view and the brand name in its number view. Recycled rows keep their ViewHolder in the
 * view tag, so findViewById runs once per inflated row. refreshAdapter swaps in a new list and
 * asks the list view to redraw.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Event;

import java.util.ArrayList;

/**
 * Events added at the current shop: the promotion title and the brand name entered for it.
 */
public class EventAdapter extends BaseAdapter {
    ArrayList<Event> list;
    private LayoutInflater mInflater;

    public EventAdapter(Context context, ArrayList<Event> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list both yield zero rows, so no position is ever requested from a
        // missing list.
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
        ViewHolder holder;
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.summary_list_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(i).getTitle());
        holder.number.setText(list.get(i).getBrandName());
        return convertView;
    }

    /**
     * The new list replaces the old reference outright, and notifyDataSetChanged makes the list
     * view call getCount and getView again.
     */
    public void refreshAdapter(ArrayList<Event> refreshedList) {
        this.list = refreshedList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
        TextView number;
    }
}

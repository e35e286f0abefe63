/*
 * Fills a ListView with Summary rows from interception_summary_item: name, phone and a productive
 * label. Each inflated row stores a ViewHolder in its tag, so recycled rows skip the view lookups.
 * The list passed to the constructor is used as given, and no method here replaces it.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Summary;

import java.util.ArrayList;

/**
 * Today's interceptions: contact name, phone and whether the interception was productive
 * (purchased status 3).
 */
public class InterceptionSummaryAdapter extends BaseAdapter {
    ArrayList<Summary> list;
    private LayoutInflater mInflater;

    public InterceptionSummaryAdapter(Context context, ArrayList<Summary> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout params from XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.interception_summary_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(i).getName());
        holder.number.setText(list.get(i).getPhone());
        // Only productive status 3 prints Productive; for example status 0, 1 or 2 all print Non
        // Productive.
        holder.status.setText(list.get(i).getProductiveStatus() == 3 ? "Productive" : "Non Productive");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView number;
        TextView status;
    }
}

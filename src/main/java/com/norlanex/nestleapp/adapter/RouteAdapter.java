/*
 * Lists CeRoute titles using the shop_item row layout with its tick view hidden. Rows are recycled
 * with a ViewHolder kept in the tag. getSelectedItem returns the typed CeRoute at a position, so
 * callers need no cast from getItem.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeRoute;

import java.util.ArrayList;

/**
 * List of route titles, in the shop list's row style without its tick.
 */
public class RouteAdapter extends BaseAdapter {
    ArrayList<CeRoute> list;
    private LayoutInflater mInflater;

    public RouteAdapter(Context context, ArrayList<CeRoute> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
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

    /**
     * Same element as getItem but typed; an index outside the list throws from ArrayList.get.
     */
    public CeRoute getSelectedItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // The tick is hidden once, at inflation; recycled rows keep it GONE because nothing
            // here shows it again.
            convertView.findViewById(R.id.tick).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(i).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}

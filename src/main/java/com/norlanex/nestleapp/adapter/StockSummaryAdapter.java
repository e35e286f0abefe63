/*
 * Lists each Inventory item's title next to its total stock, using a ViewHolder kept in the row's
 * tag to reuse rows. Only the inflater is kept from the context. The list is held by reference.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Inventory;

import java.util.ArrayList;

public class StockSummaryAdapter extends BaseAdapter {
    ArrayList<Inventory> list;
    private LayoutInflater mInflater;

    public StockSummaryAdapter(Context context, ArrayList<Inventory> stocks) {
        mInflater = LayoutInflater.from(context);
        this.list = stocks;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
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
            // The holder lookups below run only for newly inflated rows.
            convertView = mInflater.inflate(R.layout.stock_summary_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.availableStock = (TextView) convertView.findViewById(R.id.available_stock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The total stock is shown in the view with the available_stock id. Concatenation turns it
        // into text so that setText does not take it as a resource id.
        holder.availableStock.setText("" + list.get(i).getTotalStock());
        holder.name.setText(list.get(i).getTitle());
        return convertView;
    }
    class ViewHolder {
        TextView name;
        TextView availableStock;
    }
}

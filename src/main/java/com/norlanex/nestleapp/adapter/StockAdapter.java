/*
 * Lists inventory items with their title, sold stock and available stock, one row per Inventory in
 * the list. The list is kept by reference. Rows are recycled with a ViewHolder held in the view's
 * tag.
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

public class StockAdapter extends BaseAdapter {
    ArrayList<Inventory> list;
    private LayoutInflater mInflater;
    private Context context;

    public StockAdapter(Context context, ArrayList<Inventory> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<?> getList() {
        return list;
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
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.stock_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.soldStock = (TextView) convertView.findViewById(R.id.sold_stock);
            holder.availableStock = (TextView) convertView.findViewById(R.id.available_stock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string always passes a String to setText, so the number is
        // shown as text. A bare int would select TextView's resource-id overload.
        holder.availableStock.setText("" + list.get(i).getAvailableStock());
        holder.name.setText(list.get(i).getTitle());
        // Like the available stock, the sold stock is converted to text by concatenation.
        holder.soldStock.setText("" + list.get(i).getSoldStock());
        return convertView;
    }
    class ViewHolder {
        TextView name;
        TextView soldStock;
        TextView availableStock;
    }
}

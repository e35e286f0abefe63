/*
 * Shows key/value summary rows. Rows whose bold flag is "Y" show the key in bold. All other rows
 * show the key in normal weight, indented by four spaces. refreshAdapter replaces the list's
 * contents in place and then asks the view to rebind.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.SummaryTag;

import java.util.ArrayList;

public class SummaryAdapter extends BaseAdapter {
    ArrayList<SummaryTag> list ;
    private LayoutInflater mInflater;
    private Context context;

    public SummaryAdapter(Context context, ArrayList<SummaryTag> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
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
    public View getView(int i, View convertView,  ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.summary_list_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.number.setText(list.get(i).getValue());
        // The flag is compared ignoring case. A null flag is treated like any value other than
        // "Y".
        if(list.get(i).getIsBold()!= null && list.get(i).getIsBold().equalsIgnoreCase("Y")){
            holder.name.setText(list.get(i).getKey());
            holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);

        }
        else{
            // The four leading spaces indent ordinary rows under the bold ones.
            holder.name.setText("    "+list.get(i).getKey());
            holder.name.setTypeface(holder.name.getTypeface(), Typeface.NORMAL);
        }
        return convertView;
    }


    public void refreshAdapter(ArrayList<SummaryTag>refreshedList){
        // The new rows are copied first, so that passing the adapter's own list as refreshedList
        // does not lose its rows when that list is cleared below.
        ArrayList<SummaryTag> list = new ArrayList<SummaryTag>();
        list.addAll(refreshedList);
        if (this.list != null && !this.list.isEmpty())
            this.list.clear();
        this.list.clear();
        // The same list object is refilled, not replaced, so any code that holds a reference to it
        // sees the new contents.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
        TextView number;
    }
}

/*
 * Shows one planogram image per row by loading each Planogram's URL into an ImageView through
 * Glide. The list is kept by reference and is not copied. Row views are recycled with a ViewHolder
 * held in the view's tag.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Planogram;

import java.util.ArrayList;

public class PlanogramAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<Planogram> list;

    public PlanogramAdapter(Context context, ArrayList<Planogram> planograms) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        try {
            this.list = planograms;
        }catch (Exception e){

        }

    }

    @Override
    public int getCount() {
        // A null or empty list reports no items.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list, and so does
        // getSelectedItem.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Planogram getSelectedItem(int i){
        return list.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.planogram_item, null);

            holder = new ViewHolder();
            holder.planogram = (ImageView) convertView.findViewById(R.id.planogram_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is fetched from the URL each time a row is bound. Starting a new Glide request
        // on a recycled ImageView replaces its earlier request, so an image for a row scrolled
        // away is not shown in the reused row. The same fallback drawable is shown while loading
        // and when the load fails.
        Glide.with(context).asBitmap().load(list.get(position).getUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.nologoavailable)
                        .error(R.drawable.nologoavailable)

                ).into(holder.planogram);

        return convertView;
    }

    public class ViewHolder {
        ImageView planogram;
    }
}

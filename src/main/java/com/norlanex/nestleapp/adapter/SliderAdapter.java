/*
 * Backs a side menu from parallel arrays of titles and drawable resource ids, one row per title.
 * Rows are recycled with a ViewHolder kept in the tag. When bound, the start-day or end-day row
 * shows the label that matches the saved day-started flag, not the label stored in the array.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.preferences.UserPreferences;

public class SliderAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Indexed in step with ICONS, so ICONS must be at least as long as TITLE or getView throws
     * ArrayIndexOutOfBoundsException for the extra positions.
     */
    private String[] TITLE;
    private int[] ICONS;

    public SliderAdapter(Context context, int[] icons, String [] title) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.TITLE = title;
        this.ICONS = icons;
    }

    @Override
    public int getCount() {
        return (TITLE != null && TITLE.length > 0) ? TITLE.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return TITLE[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getSelectedItem(int i){
        // Returns the array entry, which for the day row may differ from the label currently
        // shown.
        return TITLE[i];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.slider_item, null);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.slider_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.slider_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is the default label; the day branch below may overwrite it for this bind.
        holder.text.setText( "" + TITLE[position]);


        // Either day label matches, ignoring case. For example, a title of start_day is shown as
        // end_day once the day has started.
        if (TITLE[position].equalsIgnoreCase(context.getString(R.string.start_day)) || TITLE[position].equalsIgnoreCase(context.getString(R.string.end_day))) {

                if(UserPreferences.getPreferences().isDayStarted(context))
                {
                    holder.text.setText( context.getString(R.string.end_day));

                }else{
                    holder.text.setText( context.getString(R.string.start_day));
                }

        }
        // The icon is chosen by position only and is not affected by the label switch above.
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, ICONS[position]));
        return convertView;
    }

    class ViewHolder{
        TextView text;
        ImageView icon;
    }

}

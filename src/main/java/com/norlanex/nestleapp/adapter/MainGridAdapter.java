/*
 * Feeds a grid of menu tiles from two parallel arrays, titles and drawable resource ids, where
 * position i uses TITLE[i] and ICONS[i]. Rows are recycled through a ViewHolder kept in the view's
 * tag. While a row is bound, a start/end tile is relabelled from the saved day-started flag. Three
 * other tiles get a count badge read from SyncDataDao on each bind. Each badge view is created
 * once and then kept in an adapter field.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.BadgeView;

public class MainGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Indexed in step with ICONS, so ICONS must be at least as long as TITLE or getView throws
     * ArrayIndexOutOfBoundsException for the extra positions.
     */
    private String[] TITLE;
    private int[] ICONS;
    /**
     * Each badge is created the first time its tile is bound, on that row's layout, and the same
     * instance is reused for every later bind.
     */
    private BadgeView interceptionBadge,competitionBadge,impressionBadge;

    public MainGridAdapter(Context context, int[] icons, String [] title) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.TITLE = title;
        this.ICONS = icons;
    }

    @Override
    public int getCount() {
        // A null or empty title array gives zero rows, so getView is never reached without titles.
        return (TITLE != null && TITLE.length > 0) ? TITLE.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw title from the array, not the label shown, which can differ for the
        // start/end tile.
        return TITLE[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getSelectedItem(int i){
        return TITLE[i];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder lookups below run only for freshly inflated views; recycled views reuse
            // the holder stored in their tag.
            convertView = mInflater.inflate(R.layout.main_grid_item, null);

            holder = new ViewHolder();
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
            holder.text = (TextView) convertView.findViewById(R.id.slider_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.slider_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is the default label; the start/end branch below may overwrite it for this bind.
        holder.text.setText( "" + TITLE[position]);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, ICONS[position]));


        // The tile is matched against all four start/end labels, ignoring case, so it is found
        // whichever label the array holds. Its text is then replaced with the label for the
        // current state. For example, in a non-kiosk build with the day started, a title of
        // start_day is shown as end_day.
        if (TITLE[position].equalsIgnoreCase(context.getString(R.string.start_day)) || TITLE[position].equalsIgnoreCase(context.getString(R.string.end_day)) || TITLE[position].equalsIgnoreCase(context.getString(R.string.start_store)) || TITLE[position].equalsIgnoreCase(context.getString(R.string.end_store))) {
            // In the kiosk build type the step is labelled as a store instead of a day, but both
            // branches read the same isDayStarted flag.
            if(AppController.getInstance().getBuildType().equalsIgnoreCase("nestleKiosk"))
            {
                if(UserPreferences.getPreferences().isDayStarted(context))
                {
                    holder.text.setText( context.getString(R.string.end_store));

                }else{
                    holder.text.setText( context.getString(R.string.start_store));
                }
            }
            else
            {
                if(UserPreferences.getPreferences().isDayStarted(context))
                {
                    holder.text.setText( context.getString(R.string.end_day));

                }else{
                    holder.text.setText( context.getString(R.string.start_day));
                }
            }

        }else if (TITLE[position].equalsIgnoreCase(context.getString(R.string.interception_text))) {
                // The count is read again on every bind, so a new total shows as soon as the grid
                // rebinds, for example after notifyDataSetChanged.
                if(interceptionBadge == null)
            interceptionBadge = new BadgeView(context, holder.mainLayout);
            interceptionBadge.setText(String.valueOf(SyncDataDao.getInterceptionCount("INTERCEPTION")));
            interceptionBadge.show();

        }else if (TITLE[position].equalsIgnoreCase(context.getString(R.string.impression))) {
                if(impressionBadge == null)
            impressionBadge = new BadgeView(context, holder.mainLayout);

            // The impression tile uses the same DAO count method with the "MAIN" key.
            impressionBadge.setText(String.valueOf(SyncDataDao.getInterceptionCount("MAIN")));
            impressionBadge.show();

        }else if (TITLE[position].equalsIgnoreCase(context.getString(R.string.competition_user))) {
            // The competition tile counts the "COMPETITION" key.
            if(competitionBadge == null)
            competitionBadge = new BadgeView(context, holder.mainLayout);
            competitionBadge.setText(String.valueOf(SyncDataDao.getInterceptionCount("COMPETITION")));
            competitionBadge.show();
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views so each recycled row skips the findViewById calls.
     */
    class ViewHolder{
        LinearLayout mainLayout;
        TextView text;
        ImageView icon;
    }

}

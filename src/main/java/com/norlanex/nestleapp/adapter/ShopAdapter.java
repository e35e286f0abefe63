/*
 * Lists shops by title and marks each row from stored state on every bind. A row gets a green
 * background when LoadDataDao reports the shop visited on the route saved in UserPreferences. When
 * the configured app type is NDN and LoadDataDao returns a positive remark id for the shop in the
 * current day activity, the row also shows that remark's icon.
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
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

public class ShopAdapter extends BaseAdapter {
    ArrayList<CeShop> list;
    private LayoutInflater mInflater;
    private Context context;

    public ShopAdapter(Context context, ArrayList<CeShop> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Returns the live backing list, not a copy, typed with a wildcard.
     */
    public ArrayList<?> getList() {
        return list;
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_item, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tick = (ImageView) convertView.findViewById(R.id.tick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(i).getTitle());
        int shopId = list.get(i).getId();
        // Visit status is queried for this shop id and the saved route each time the row is bound.
        // The -1 and 1 arguments are passed to the DAO unchanged.
        boolean isVisited = LoadDataDao.isItemVisited(-1, 1, shopId, UserPreferences.getPreferences().getRouteId(context));
        if (isVisited) {
            // Both branches set a background, so a recycled row never keeps the visited look of
            // the shop it showed before.
            holder.name.setBackground(context.getResources().getDrawable(R.drawable.green_checked));
        } else {
            holder.name.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The remark lookup runs twice when its id is positive: once for this test and once again
        // to choose the icon.
        if (getSelectedRemarkId(shopId) > 0 && UserPreferences.getPreferences().getConfigurations(context).getAppType().equalsIgnoreCase("NDN")) {
            holder.tick.setVisibility(View.VISIBLE);
            holder.tick.setBackground(ContextCompat.getDrawable(context, AppController.loadRemarkIcon(getSelectedRemarkId(shopId))));
        } else {
            holder.tick.setVisibility(View.GONE);
            // The hidden icon is still reset to the default drawable, so a recycled row starts
            // from the same state whenever it becomes visible.
            holder.tick.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_done));
        }
        return convertView;
    }

    private int getSelectedRemarkId(int shopId) {
        // The day activity id from preferences is cast to int before the lookup, which narrows it
        // if it does not fit.
        return LoadDataDao.getShopRemarkId((int) UserPreferences.getPreferences().getDayActivityId(context), UserPreferences.getPreferences().getRouteId(context), shopId);
    }

    class ViewHolder {
        TextView name;
        ImageView tick;

    }
}

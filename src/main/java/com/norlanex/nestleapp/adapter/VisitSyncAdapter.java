/*
 * RecyclerView adapter that lists CeSurvey records in shop_sync_element rows, setting each row's
 * text to the survey's interception type. The holder looks up the row's text, progress bar and
 * image views once at creation, so binding only updates content.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeSurvey;

import java.util.ArrayList;

public class VisitSyncAdapter extends RecyclerView.Adapter<VisitSyncAdapter.VisitSyncHolder> {

    Context context;
    ArrayList<CeSurvey> ceSurveys;

    public VisitSyncAdapter(Context context, ArrayList<CeSurvey> ceSurveys) {
        this.context = context;
        this.ceSurveys = ceSurveys;

    }

    @Override
    public VisitSyncAdapter.VisitSyncHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_sync_element, parent, false);
        return new VisitSyncAdapter.VisitSyncHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitSyncAdapter.VisitSyncHolder holder, int position) {

        holder.tv_shopName.setText(ceSurveys.get(position).getInterceptionType());
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return ceSurveys.size();
    }

    public static class VisitSyncHolder extends RecyclerView.ViewHolder {
        TextView tv_shopName;
        ProgressBar pb_shopSync;
        ImageView iv_synced;

        public VisitSyncHolder(View itemview) {
            super(itemview);
            tv_shopName = (TextView) itemview.findViewById(R.id.tv_usshopName);
            pb_shopSync = (ProgressBar) itemview.findViewById(R.id.shopSync);
            iv_synced = (ImageView) itemview.findViewById(R.id.iv_shopsyncDone);
        }
    }
}

/*
 * RecyclerView adapter that lists the shops being synced. Each row shows the shop name, fetched
 * through SyncDataDao by the shop's id, and a done icon when the shop's sync status is 1. Any
 * other status shows a progress bar instead. updateAdapter swaps the backing list and rebinds
 * every row.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.database.SyncDataDao;

import java.util.ArrayList;

public  class ShopSyncAdapter extends RecyclerView.Adapter<ShopSyncAdapter.ShopSyncHolder> {

Context context;
ArrayList<CeShop> ceShops;





/**
 * Holds the row views, found once when the holder is created and reused on every bind.
 */
public  static class ShopSyncHolder extends RecyclerView.ViewHolder{
    TextView tv_shopName;
    ProgressBar pb_shopSync;
    ImageView iv_synced;

    public ShopSyncHolder(View viewUi)
    {
        super(viewUi);
        tv_shopName=viewUi.findViewById(R.id.tv_usshopName);
        pb_shopSync=viewUi.findViewById(R.id.shopSync);
        iv_synced=viewUi.findViewById(R.id.iv_shopsyncDone);

    }

}

    public ShopSyncAdapter(Context context, ArrayList<CeShop> ceShops) {
        this.context = context;
        this.ceShops = ceShops;

    }

    @NonNull
    @Override
    public ShopSyncHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated against the parent for its layout parameters but not attached,
        // because RecyclerView attaches rows itself.
        View shopElement= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_sync_element,viewGroup,false);
        return new ShopSyncHolder(shopElement);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopSyncHolder myViewHolder, int i) {
    // The displayed name comes from a database lookup by id on every bind, not from the CeShop
    // object.
    myViewHolder.tv_shopName.setText(SyncDataDao.getShopName(ceShops.get(i).getId()));
    // Only the exact value 1 counts as synced; any other status shows the progress bar.
    if(ceShops.get(i).getSyncStatus()==1)
    {
        myViewHolder.iv_synced.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the view's space, so the row keeps its layout when the
        // status changes.
        myViewHolder.pb_shopSync.setVisibility(View.INVISIBLE);
    }
    else
    {
        myViewHolder.iv_synced.setVisibility(View.INVISIBLE);
        myViewHolder.pb_shopSync.setVisibility(View.VISIBLE);
    }


    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, which updateAdapter may replace.
        return ceShops.size();
    }



    /**
     * The current list is emptied before a new one replaces it; the same list passed back is kept.
     * The new list is kept by reference, and all rows rebind.
     */
    public void updateAdapter(ArrayList<CeShop> ceShops)
    {
      // The lists are compared by reference. Clearing the old list also empties it for any other
      // code still holding that list.
      if (this.ceShops != ceShops)
          this.ceShops.clear();
      this.ceShops=ceShops;
      notifyDataSetChanged();
    }

}

/*
 * Binds ImageData entries to a RecyclerView grid. Each cell loads the image from local storage
 * through AppController with Glide, and labels it Synced or Not Synced with a matching end icon.
 * Holders look up their two views once at creation, and onBindViewHolder fills them for position
 * i. updateAdapter replaces the backing list and triggers a full rebind.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.ImageData;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

/**
 * Grid of stored images: each local file's thumbnail with a synced (status 1) or not-synced mark.
 */
public class ImageSyncAdapter extends RecyclerView.Adapter<ImageSyncAdapter.ImageSyncHolder> {

    Context context;
    ArrayList<ImageData> images;

    public static class ImageSyncHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_status;

        public ImageSyncHolder(View viewUi) {
            super(viewUi);
            iv_image = viewUi.findViewById(R.id.video_thumbnail);
            tv_status = viewUi.findViewById(R.id.name);
        }
    }

    public ImageSyncAdapter(Context context, ArrayList<ImageData> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public ImageSyncHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View imageElement = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumbnail_item, viewGroup, false);
        return new ImageSyncHolder(imageElement);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSyncHolder holder, int i) {
        // The stored path goes through AppController before Glide loads it. Glide keeps no
        // disk-cache copy of these images, and a failed load shows image_rectangle instead.
        Glide.with(context)
                .load(AppController.getInstance().loadImageFromStorage(images.get(i).getImageUrl()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.image_rectangle))
                .into(holder.iv_image);
        // Only a sync status of exactly 1 counts as synced; 0 or any other value shows Not Synced
        // with ic_not_synced.
        boolean synced = images.get(i).getSyncStatus() == 1;
        holder.tv_status.setText(synced ? "Synced" : "Not Synced");
        // The icon goes in the end (right) compound slot, and the zeros leave the other three
        // slots empty.
        holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, synced ? R.drawable.ic_synced : R.drawable.ic_not_synced, 0);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void updateAdapter(ArrayList<ImageData> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}

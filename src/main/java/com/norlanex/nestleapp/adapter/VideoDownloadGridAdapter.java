/*
 * Shows one grid cell per Brand with three parts. A video thumbnail is loaded by Glide from the
 * brand's local video file. The brand logo is loaded by Picasso from the server base URL plus the
 * brand's image path. A download button reflects whether the local file exists at bind time. When
 * the file is missing, tapping the button checks the network and then either opens the download
 * dialog for the brand's video URL and id or shows a no-connection alert.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class VideoDownloadGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<Brand> list;

    public VideoDownloadGridAdapter(Context context,  ArrayList<Brand> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        try {
            this.list = list;
        }catch (Exception e){}
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.download_brand_item, null);

            holder = new ViewHolder();
            holder.videoThumbnail =  convertView.findViewById(R.id.video_thumbnail);
            holder.brandImage =  convertView.findViewById(R.id.brand_image);
            holder.download =  convertView.findViewById(R.id.download_button);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This guard repeats getCount's check, so nothing is bound when there are no brands.
        if (list != null && !list.isEmpty()) {
            // The local video file is resolved from the brand id turned into a string. The same id
            // string is passed to the download dialog.
            File brandVideoPath = AppController.getInstance().getVideoFile(context, list.get(position).getId()+"");
            // Glide decodes a frame from the local video file and scales it to the two dimension
            // resources. If the file does not exist, the load fails and the no_video drawable is
            // shown.
            Glide.with(context).asBitmap().load(brandVideoPath)
                    .apply(new RequestOptions()
                            .override((int)context.getResources().getDimension(R.dimen.one_five_zero), (int)context.getResources().getDimension(R.dimen.six_zero))
                            .placeholder(R.drawable.video_placeholder_small)
                            .error(R.drawable.no_video)

                    ).into(holder.videoThumbnail);

            // The logo URL is the server base URL with the brand's relative image path appended. A
            // failed load shows the no-logo drawable.
            Picasso.with(context).load(AppController.getInstance().url+list.get(position).getImageUrl()).error(R.drawable.nologoavailable).into(holder.brandImage);

            // The check runs only when the row is bound, so a download that finishes later changes
            // the button only after the cell is bound again.
            if(brandVideoPath.exists()){
                holder.download.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.downloaded_button));
                // a recycled row may still carry the download listener of another brand
                holder.download.setOnClickListener(null);
            }
            else {
                holder.download.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.download_button));
                // The listener captures the position and reads the list when it is clicked, not
                // when it is bound.
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Network availability is checked at click time. The download URL is built
                        // from the same base URL used for the logo.
                        if(AppController.getInstance().isNetworkAvailable())
                        AlertDialogHelper.getDialogHelper().downloadVideoAlert(context, context.getString(R.string.alert_title), context.getString(R.string.download_current_brand), AppController.getInstance().url+list.get(position).getVideoUrl(), list.get(position).getId()+"");
                        else
                            AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title), context.getString(R.string.internet_connectivity));
                    }
                });
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView videoThumbnail, brandImage, download;
    }
}

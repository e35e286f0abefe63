/*
 * Backs a list or grid of video entries: each Tvc row is inflated from thumbnail_item, its title
 * is shown as text, and a thumbnail is fetched with Glide using the entry's url field as a video
 * id. Views are recycled through a ViewHolder kept in the view's tag, so each getView call must
 * reset both the image and the text for the row it now shows.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Tvc;

import java.util.ArrayList;

public class VideoThumbnailGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<Tvc> list;

    public VideoThumbnailGridAdapter(Context context, ArrayList<Tvc> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        try {
            this.list = list;
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 for a null list as well as an empty one, so a null list shows no rows instead of
     * failing here.
     */
    @Override
    public int getCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same lookup as getItem but typed as Tvc, so callers need no cast; position must lie in 0 to
     * getCount()-1.
     */
    public Tvc getSelectedItem(int position) {
        return list.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.thumbnail_item, null);
            holder = new ViewHolder();
            holder.videoThumbnail = convertView.findViewById(R.id.video_thumbnail);
            holder.name = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row is filled only when both title and url are non-null; otherwise it is cleared.
        if (list.get(position).getTitle() != null && list.get(position).getUrl() != null) {

            // Builds the thumbnail address by appending the url field to a fixed YouTube image
            // path, resizes it to the one_five_zero by six_zero dimension resources, and shows the
            // small placeholder while loading and no_video if the load fails.
            Glide.with(context)
                    .asBitmap()
                    .load("http://img.youtube.com/vi/" + list.get(position).getUrl() + "/0.jpg")
                    .apply( new RequestOptions()
                    .override((int)context.getResources().getDimension(R.dimen.one_five_zero),(int)context.getResources().getDimension(R.dimen.six_zero))
                    .placeholder(R.drawable.video_placeholder_small)
                    .error(R.drawable.no_video))
                    .into(holder.videoThumbnail);

            holder.name.setText(list.get(position).getTitle());

        } else {
            // Clearing cancels any pending Glide request on a recycled ImageView, so a thumbnail
            // started for an earlier row cannot land in this one.
            Glide.with(context).clear(holder.videoThumbnail);
            holder.name.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView videoThumbnail;
        TextView name;
    }

}

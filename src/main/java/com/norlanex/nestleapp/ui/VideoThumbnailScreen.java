/*
 * Shows a grid of TVC thumbnails from the intent in the video download layout. Tapping one opens
 * YoutubeActivity with that item's URL.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.VideoThumbnailGridAdapter;
import com.norlanex.nestleapp.bo.Tvc;

import java.util.ArrayList;

public class VideoThumbnailScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    GridView gridView;
    VideoThumbnailGridAdapter videoThumbnailGridAdapter;
    ArrayList<Tvc> tvcArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download_screen);
        // The list arrives as a Serializable extra. The unchecked cast expects an ArrayList of Tvc
        // under the videos key.
        tvcArrayList = (ArrayList<Tvc>) getIntent().getSerializableExtra(getString(R.string.videos));

        gridView = (GridView) findViewById(R.id.gridview);
        videoThumbnailGridAdapter = new VideoThumbnailGridAdapter(this, tvcArrayList);
        gridView.setAdapter(videoThumbnailGridAdapter);
        gridView.getSelector().setAlpha(0);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The tapped grid position is mapped to its Tvc through the adapter's getSelectedItem, and
        // only its URL is passed on.
        Intent intent = new Intent(this, YoutubeActivity.class);
        intent.putExtra(getString(R.string.url), videoThumbnailGridAdapter.getSelectedItem(i).getUrl());
        startActivity(intent);
    }
}

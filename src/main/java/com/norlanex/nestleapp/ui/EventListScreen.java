/*
 * Lists the current shop's saved events in a swipe list, deletes one when the user swipes left and
 * taps the delete item, and opens EventDetailScreen to add one. Done finishes the screen only when
 * every listed event has a brand name. The events field is shared by the delete handler, the
 * adapter refresh and the Done check. reloadAdapter replaces it on each resume and after each
 * delete, so it then holds the rows last read from the database.
 */
package com.norlanex.nestleapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.EventAdapter;
import com.norlanex.nestleapp.bo.Event;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;

import java.util.ArrayList;

/**
 * <h1>EventListScreen</>
 * Provides an option to delete an Promo
 */

public class EventListScreen extends BaseActivity implements AdapterView.OnItemClickListener {

    private SwipeMenuListView eventListView;
    private EventAdapter eventAdapter;
    private int screenType;
    private ArrayList<Event> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list_screen);
        screenType = getIntent().getIntExtra("type", -1);
        eventListView = findViewById(R.id.share_shelf_list);
        events = SyncDataDao.getEventList(null, UserPreferences.getPreferences().getShopId(this), 2);
        eventAdapter = new EventAdapter(this, events);
        eventListView.setAdapter(eventAdapter);
        eventListView.setOnItemClickListener(this);
        eventListView.setMenuCreator(getSwipeMenuCreater());
        eventListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // The menu creator adds a single item, so index 0 is the delete button. The position
        // indexes events, which must match the adapter's rows for the right id to be deleted.
        eventListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    try {
                        SyncDataDao.deleteEvent(UserPreferences.getPreferences().getShopId(EventListScreen.this), events.get(position).getId());
                        eventListView.smoothCloseMenu();
                        reloadAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        });
    }

    public void onAddEventClicked(View view) {
        startActivity(new Intent(this, EventDetailScreen.class));
    }

    public void reloadAdapter(){
        // The old list is cleared, and a new list is read from the database and handed to the
        // adapter, which keeps events and the adapter's rows in step.
        ArrayList<Event> events=new ArrayList<>();
        if (!this.events.isEmpty())
        this.events.clear();
        this.events=events;
        this.events.addAll(SyncDataDao.getEventList(null, UserPreferences.getPreferences().getShopId(this), 2));
        eventAdapter.refreshAdapter(events);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

    public void onDoneClicked(View view) {
        boolean hasEmptyBrandName = false;
        for (Event event : events) {
            // matches("") is true only for the empty string, so a name made of spaces passes; one
            // null or empty name anywhere in the list blocks Done.
            if (event.getBrandName() == null || event.getBrandName().matches("")) {
                hasEmptyBrandName = true;
            }
        }
        if (hasEmptyBrandName) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.empty_event));
            return;
        }
        finish();
    }

    private SwipeMenuCreator getSwipeMenuCreater() {
        return menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(dp2px(EventListScreen.this, 90));
            deleteItem.setIcon(R.drawable.ic_delete);
            menu.addMenuItem(deleteItem);
        };
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds by adding 0.5 before the cast: 90 dp at density 2.0
        // gives 180.5, cast to 180; at density 1.5 it gives 135.5, cast to 135.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here makes an event added in EventDetailScreen appear once that screen
        // finishes and this one resumes.
        reloadAdapter();
    }
}

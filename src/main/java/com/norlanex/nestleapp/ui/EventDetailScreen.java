/*
 * Lets the user pick a promotion from the stored event list and type a brand name, then saves a
 * new event row for the current shop and closes. onCreate fills the spinner with the stored events
 * plus a prompt entry, and onAddEventClicked refuses the prompt or an empty brand before it builds
 * and inserts the record.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.CustomEventSpinerAdapter;
import com.norlanex.nestleapp.bo.Event;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

/**
 * <h1>EventDetailScreen</>
 * Provides an option to select Promotion type and enter a brand name
 */

public class EventDetailScreen extends BaseActivity {

    private EditText brandText;
    private Spinner brandSpinner, promoSpinner;
    private int id;
    private String prompt = "Select Promotion", promptBrand = "Select Brand";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail_screen);
        id = getIntent().getIntExtra("id",-1);
        promoSpinner = findViewById(R.id.eventSpinner);
        brandText = findViewById(R.id.brand_edittext);
        ArrayList<Event> events = UserPreferences.getPreferences().getEventList(this);
        Event promoPrompt = new Event();
        promoPrompt.setTitle(prompt);
        promoPrompt.setId(-1);
        // The prompt entry has id -1 and is appended after the real events, so the selection
        // below, taken from the adapter's count, points at the tail of the list where the prompt
        // sits.
        events.add(promoPrompt);
        CustomEventSpinerAdapter adapter = new CustomEventSpinerAdapter(this, events);
        promoSpinner.setAdapter(adapter);
        promoSpinner.setSelection(adapter.getCount());
    }


    /**
     * onAddEventClicked() is used to add a new Promo
     */
    public void onAddEventClicked(View view) {
        Event event = (Event) promoSpinner.getSelectedItem();
        // The check compares titles, ignoring case, so any item whose title equals the prompt text
        // is refused, whatever its id.
        if (event.getTitle().equalsIgnoreCase(prompt)) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.select_event));
            return;
        }
        else if(brandText.getText().toString().equalsIgnoreCase("")){
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.enter_brand_name));
            return;
        }
        Event eventToSave = new Event();
        // The new row gets a random id of its own, and the chosen promotion's id is kept as its
        // promotion id.
        eventToSave.setId(AppController.randInt());
        eventToSave.setPromotionId(event.getId());
        eventToSave.setTitle(event.getTitle());
        eventToSave.setBrandName(brandText.getText().toString());
        SyncDataDao.insertEventData(eventToSave, UserPreferences.getPreferences().getShopId(this));
        finish();
    }

}

/*
 * Shows Event titles in a spinner through PromptSpinerAdapter, whose count leaves out the list's
 * last element so it can serve as the prompt.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;

import com.norlanex.nestleapp.bo.Event;

import java.util.ArrayList;

public class CustomEventSpinerAdapter extends PromptSpinerAdapter<Event> {

    public CustomEventSpinerAdapter(Context context, ArrayList<Event> list) {
        super(context, list);
    }

    @Override
    String getTitle(Event event) {
        return event.getTitle();
    }
}

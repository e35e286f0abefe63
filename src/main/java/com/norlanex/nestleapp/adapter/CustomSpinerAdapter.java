/*
 * Shows FieldValues titles in a spinner through PromptSpinerAdapter; the last list element is the
 * uncounted prompt, so a list without one hides its last real option.
 */
package com.norlanex.nestleapp.adapter;

import android.content.Context;

import com.norlanex.nestleapp.bo.FieldValues;

import java.util.ArrayList;

public class CustomSpinerAdapter extends PromptSpinerAdapter<FieldValues> {

    public CustomSpinerAdapter(Context context, ArrayList<FieldValues> list) {
        super(context, list);
    }

    @Override
    String getTitle(FieldValues fieldValues) {
        return fieldValues.getTitle();
    }
}

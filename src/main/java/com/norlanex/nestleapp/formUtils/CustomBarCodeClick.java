package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.view.View;

import com.norlanex.nestleapp.ui.FormLoadingScreen;

/**
 * Click on a form's bar code row: FormLoadingScreen scans the code for that field.
 */
public class CustomBarCodeClick implements View.OnClickListener {

    private Context context;
    private int fieldId;

    public CustomBarCodeClick(Context context, int fieldId) {
        this.context = context;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View view) {
        ((FormLoadingScreen) context).barCodeClick(fieldId);
    }
}

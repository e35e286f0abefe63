package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.view.View;

import com.norlanex.nestleapp.ui.FormLoadingScreen;

/**
 * Click on a form's camera row: FormLoadingScreen takes the picture for that field.
 */
public class CustomImageClick implements View.OnClickListener {

    private Context context;
    private int fieldId;

    public CustomImageClick(Context context, int fieldId) {
        this.context = context;
        this.fieldId = fieldId;
    }

    @Override
    public void onClick(View view) {
        ((FormLoadingScreen) context).takePictureClick(fieldId);
    }
}

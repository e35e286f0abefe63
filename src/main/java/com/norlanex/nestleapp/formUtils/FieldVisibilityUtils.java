package com.norlanex.nestleapp.formUtils;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows or hides a form question by its field id. Only the direct children of the form layout are
 * searched, since option views inside a question share the id space with field ids.
 */
public class FieldVisibilityUtils {

    private static FieldVisibilityUtils fieldVisibilityUtils;

    public static FieldVisibilityUtils getInstance() {
        if (fieldVisibilityUtils == null) {
            fieldVisibilityUtils = new FieldVisibilityUtils();
        }
        return fieldVisibilityUtils;
    }

    public void displayHideField(LinearLayout mainLayout, int fieldId) {
        setVisibility(mainLayout, fieldId, View.VISIBLE);
    }

    public void hideDisplayField(LinearLayout mainLayout, int fieldId) {
        setVisibility(mainLayout, fieldId, View.GONE);
    }

    private void setVisibility(LinearLayout mainLayout, int fieldId, int visibility) {
        for (int i = 0, count = mainLayout.getChildCount(); i < count; i++) {
            View view = mainLayout.getChildAt(i);
            if (view.getId() == fieldId) {
                view.setVisibility(visibility);
            }
        }
    }
}

/*
 * Handles a button that is itself an answer: the click stores the button's id and text as the
 * form's response, then moves on using the next form id in the button's tag. Unlike the submit
 * handler it runs no field checks and always saves first. The context must be an Activity, and a
 * FormLoadingScreen when moving to the next screen.
 */
package com.norlanex.nestleapp.formUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.Constants;

public class CustomFormValueButtonClick implements View.OnClickListener {
    private Context context;
    private int formId;
    private String formType;

    public CustomFormValueButtonClick(Context context, int formId, String formType) {
        this.context = context;
        this.formId = formId;
        this.formType = formType;
    }

    @Override
    public void onClick(View view) {
        checkData(view);
    }

    /**
     * will save the selection and move on to the next form
     *
     * @param view
     */
    private void checkData(View view) {
        saveData(view);

        // The tag must parse as an integer; 0 shows a no-form alert, BRAND and OOS_BRAND forms
        // just close, -1 asks whether to end and save, and any other id leads to that form.
        int nextFormId = Integer.parseInt(view.getTag().toString());
        if (nextFormId == 0) {
            AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title),
                    context.getString(R.string.no_form_found_for_selection));
        } else if (formType.equalsIgnoreCase("BRAND")
                || formType.equalsIgnoreCase("OOS_BRAND")) {
            ((Activity) context).finish();
        } else {
            if (nextFormId == -1) {
                AlertDialogHelper.getDialogHelper().showEndInterceptionAlert(context,
                        context.getString(R.string.alert_title),
                        context.getString(R.string.want_to_save), formType);
            } else {
                // A SIGNATURE next form opens as a dialog that keeps this button, instead of a new
                // screen.
                if (LoadDataDao.getFormType(nextFormId).equalsIgnoreCase("SIGNATURE")) {
                    getSignature(view);
                } else {
                    if (formType.equalsIgnoreCase("BRAND")) {
                        moveToNextScreen(view, false);
                    } else {
                        moveToNextScreen(view, true);
                    }
                }
            }
        }
        // FORM_STATUS is set after navigation on every click: INTERESTED only for an INTERESTED
        // form, NOTINTERESTED otherwise.
        if (formType.equalsIgnoreCase("INTERESTED")) {
            Constants.FORM_STATUS = "INTERESTED";
        } else {
            Constants.FORM_STATUS = "NOTINTERESTED";
        }
    }

    /**
     * will update the productive status and save the selected value
     */
    private void saveData(View view) {

        Button button = (Button) view;

        // Buttons with ids 81, 82 and 83 store nothing, neither status nor answer; ids 7 and 8
        // also set the productive status to 3 and 4.
        if (button.getId() != 81 && button.getId() != 82 && button.getId() != 83) {
            if (button.getId() == 7) {
                SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
                        3);
            } else if (button.getId() == 8) {
                SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
                        4);
            }

            // The answer is stored under the button id with its visible text for this form; the
            // last argument is passed as null.
            DataAssistance.getInstance().insertSurveyDetails(context, button.getId(), button.getText().toString(),
                    formId, null);
        }
    }

    /**
     * will moveToNextScreen
     */
    private void moveToNextScreen(View view, boolean isNotBrand) {
        ((FormLoadingScreen) context).moveToNextScreen(view, isNotBrand);
    }

    /**
     * will call SignatureView like alert
     *
     * @param view
     */
    private void getSignature(View view) {
        AlertDialogHelper.getDialogHelper().showSignatureViewAlert(context, context.getString(R.string.signature), view);
    }

}

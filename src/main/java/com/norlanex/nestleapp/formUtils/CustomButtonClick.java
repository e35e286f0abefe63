/*
 * Handles the submit button of a form screen: it checks that required fields are filled, saves the
 * entered values, then chooses where to go from the interception type, the form type and the next
 * form id held in the button's tag. Control runs onClick, checkData, saveData, then one of
 * moveToNextScreen, getSignature, an activity start or finishing the host. The context must be an
 * Activity, and a FormLoadingScreen whenever moveToNextScreen runs, because both are reached by
 * casting it. Every navigation branch saves first, so data is kept even when the move ends in an
 * alert.
 */
package com.norlanex.nestleapp.formUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.ui.FormLoadingScreen;
import com.norlanex.nestleapp.ui.ScratchGiftActivity;
import com.norlanex.nestleapp.ui.SpinTheWheel;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.Constants;

public class CustomButtonClick implements View.OnClickListener {

	private Context context;
	private LinearLayout mainLayout;
	private int formId;
	private String formType;

	public CustomButtonClick(Context context, LinearLayout mainLayout, int formId, String formType) {
		this.context = context;
		this.mainLayout = mainLayout;
		this.formId = formId;
		this.formType = formType;
	}

	@Override
	public void onClick(View view) {
		checkData(view);
	}

	/**
	 * will check whether data is entered for all views
	 * 
	 * @param view
	 */
	private void checkData(View view) {
		// A true result from dataChecks means a field is still empty, so only the alert shows;
		// nothing is saved and the screen stays.
		if (DataAssistance.getInstance().dataChecks(context, mainLayout, formId)) {
			AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title),
					context.getString(R.string.enter_all_values));
		} else {
			// NIVEA and NFL users on a CATEGORY form must have saved at least one product for this
			// interception before moving on; notValidPurchase reports a count of zero.
			if ((UserPreferences.getPreferences().getConfigurations(context).getUserType()
					.equalsIgnoreCase("NIVEA")
					|| UserPreferences.getPreferences().getConfigurations(context).getUserType()
							.equalsIgnoreCase("NFL")) && formType.equalsIgnoreCase("CATEGORY")
					&& notValidPurchase()) {
				AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.alert_title),
						context.getString(R.string.please_enter_one_product));
			} else {
				// The button's tag carries the next form id as text and must parse as an integer:
				// -1 marks the last form, and in the default branch 0 means no form matched.
				int nextFormId = Integer.parseInt(view.getTag().toString());

				// An SPW interception overrides the form type: on the last form it either closes
				// the prize survey (SPW_AFTER) or opens SpinTheWheel with -1 as nextFormId, and
				// any other id goes on to the next screen.
				if (UserPreferences.getPreferences().getInterceptionType(context).equalsIgnoreCase("SPW")) {
					saveData(view);
					if (nextFormId == -1) {
						if (formType.equalsIgnoreCase("SPW_AFTER")) {
							SyncDataDao.updatePrizeSurveyEnd(UserPreferences.getPreferences().getInterceptionId(context));
							((Activity) context).finish();
						} else {
							Intent spinActivity = new Intent(context, SpinTheWheel.class);
							spinActivity.putExtra("nextFormId", nextFormId);
							context.startActivity(spinActivity);
							((Activity) context).finish();
						}
					} else {
						moveToNextScreen(view, true);
					}
				} else if (formType.equalsIgnoreCase("SC")) {
					saveData(view);
					if (nextFormId != -1) {
						Intent scratchCardActivity = new Intent(context, ScratchGiftActivity.class);
						scratchCardActivity.putExtra("nextFormId", nextFormId);
						context.startActivity(scratchCardActivity);
					} else {
						SyncDataDao.updatePrizeSurveyEnd(UserPreferences.getPreferences().getInterceptionId(context));
					}
					((Activity) context).finish();
				} else if (formType.equalsIgnoreCase("SCRATCH")) {
					saveData(view);
					SyncDataDao.updatePrizeSurveyEnd(UserPreferences.getPreferences().getInterceptionId(context));
					((Activity) context).finish();
				} else {
					saveData(view);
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
							// The next form's type is looked up first, so a SIGNATURE form opens
							// as a dialog that keeps this button instead of a new screen.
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
					// The static FORM_STATUS is rewritten on each pass through this branch,
					// whatever the navigation did: only an INTERESTED form sets INTERESTED, any
					// other type sets NOTINTERESTED.
					if (formType.equalsIgnoreCase("INTERESTED")) {
						Constants.FORM_STATUS = "INTERESTED";
					} else {
						Constants.FORM_STATUS = "NOTINTERESTED";
					}
				}
			}
		}
	}

	/**
	 * will update the productive status and save the entered field data
	 *
	 */
	private void saveData(View view) {

		// The clicked view must be a Button, or the cast throws ClassCastException.
		Button button = (Button) view;

		if (UserPreferences.getPreferences().getConfigurations(context).getUserType()
				.equalsIgnoreCase("NIVEA")) {
			// For NIVEA users, button ids 7 and 8 set the interception's productive status to 3
			// and 4, and NFL users get the same from ids 136 and 137; other ids leave it
			// unchanged.
			if (button.getId() == 7) {
				SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
						3);
			} else if (button.getId() == 8) {
				SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
						4);
			}
		} else if (UserPreferences.getPreferences().getConfigurations(context).getUserType()
				.equalsIgnoreCase("NFL")) {
			if (button.getId() == 136) {
				SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
						3);
			} else if (button.getId() == 137) {
				SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(context),
						4);
			}
		}
		// Field values are collected for every user type, after any status update.
		DataAssistance.getInstance().getDataFromFields(mainLayout, context, formId);
	}

	/**
	 * will moveToNextScreen
	 *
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

	/**
	 * Returns true when the current interception has no saved products, so a count of 0 gives true
	 * and 2 gives false.
	 */
	private boolean notValidPurchase() {

		int quantity = SyncDataDao
				.getSavedProductCount(Integer.parseInt("" + UserPreferences.getPreferences().getInterceptionId(context)));

		if (quantity == 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean notValidOOS() {

		int quantity = SyncDataDao.getOosProductCount(
				Integer.parseInt("" + UserPreferences.getPreferences().getInterceptionId(context)));

		if (quantity == 0) {
			return true;
		} else {
			return false;
		}
	}

}

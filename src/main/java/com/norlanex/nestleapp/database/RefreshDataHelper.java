/*
 * Stores a login or refresh response in two places. The surveyor, targets, configuration and
 * lookup lists go into UserPreferences, then LoginDao writes the database part inside one
 * transaction. insertOrRefreshData is the entry point and runs savePreferences before it touches
 * the database.
 */
package com.norlanex.nestleapp.database;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.norlanex.nestleapp.bo.LoginData;
import com.norlanex.nestleapp.preferences.UserPreferences;

public class RefreshDataHelper extends DatabaseConnection {

	private static RefreshDataHelper dataHelper = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static RefreshDataHelper getInstance() {

		if (dataHelper == null) {
			dataHelper = new RefreshDataHelper();
		}
		return dataHelper;
	}



	public void insertOrRefreshData(Activity activity, LoginData data) {
		savePreferences(activity, data);
		SQLiteDatabase db = getConnection();
		// LoginDao writes through the handle passed to it. The work is committed when
		// endTransaction runs after setTransactionSuccessful, and closeConnection is called only
		// once the transaction has ended.
		db.beginTransaction();
		LoginDao.insertLoginRefreshData(db, data ,activity);
		db.setTransactionSuccessful();
		db.endTransaction();
		closeConnection();
	}


	public void savePreferences(Activity activity,LoginData data){
		// Every line reads data.getSurveyor(), so the response must carry a surveyor; its name,
		// code and id are also stored on their own beside the full object.
		UserPreferences.getPreferences().saveSurveyor(activity, data.getSurveyor());
		UserPreferences.getPreferences().setUserName(activity,data.getSurveyor().getFullName());
		UserPreferences.getPreferences().setUserCode(activity, data.getSurveyor().getmCode());
		UserPreferences.getPreferences().setUserId(activity,data.getSurveyor().getId());
		UserPreferences.getPreferences().setInterceptionTargetCount(activity, data.getSurveyor().getTarget());
		UserPreferences.getPreferences().setProdInterceptionTargetCount(activity, data.getSurveyor().getProductiveTarget());
		UserPreferences.getPreferences().setQuestionnaireInterceptionTargetCount(activity, data.getSurveyor().getInterestedTarget());
		UserPreferences.getPreferences().setEmergencyNumbers(activity, data.getSurveyor().getEmergencyNumbers());
		UserPreferences.getPreferences().saveConfigurations(activity, data.getConfiguration());
		UserPreferences.getPreferences().saveRemarksList(activity, data.getRemark());
		UserPreferences.getPreferences().saveLocationRemarks(activity, data.getLocationRemarks());
		UserPreferences.getPreferences().saveBankList(activity, data.getBanks());
		UserPreferences.getPreferences().saveAttendanceRemarks(activity, data.getAttendanceRemarks());
		/*Set Event Names only when the list is present*/
		if (data.getEventArrayList() != null && !data.getEventArrayList().isEmpty()) {
			UserPreferences.getPreferences().saveEventList(activity, data.getEventArrayList());
		}
		/*Set Competition Brand List*/
		if (data.getPromotionBrands() != null && !data.getPromotionBrands().isEmpty()) {
			UserPreferences.getPreferences().saveCompetitionBrandList(activity, data.getPromotionBrands());
		}
	}



}

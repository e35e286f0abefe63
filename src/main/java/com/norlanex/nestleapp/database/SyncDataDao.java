/*
 * Reads and writes the app's local SQLite tables for day activities, distribution check-ins,
 * breaks, interception and prize surveys, shops, events, feedback, live locations and images, and
 * turns cursor rows into the bo objects. Write methods fill ContentValues and insert or update;
 * read methods walk a cursor and copy each column into an object, sometimes filling child lists
 * through helpers that take the caller's open SQLiteDatabase. Most tables share a sync_status
 * column: a row starts at the status its caller gives, or 0, and a finishing update sets it to 2.
 * The list and count readers select status 2, and the update*SyncStatus methods set it to 1.
 * Images go through image_facing_data_table: insertVisitImage queues a row at 2, and the
 * update*Image methods copy the remote URL into the owning row and set the queue row to 1.
 */
package com.norlanex.nestleapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeDayBreak;
import com.norlanex.nestleapp.bo.CeFeedback;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.bo.DayActivityDetails;
import com.norlanex.nestleapp.bo.Event;
import com.norlanex.nestleapp.bo.Files;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.bo.ImageData;
import com.norlanex.nestleapp.bo.LiveLocation;
import com.norlanex.nestleapp.bo.Location;
import com.norlanex.nestleapp.bo.PrizeSurvey;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.bo.Stats;
import com.norlanex.nestleapp.bo.Summary;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.bo.UpdateProfile;
import com.norlanex.nestleapp.bo.VisitedItem;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

/**
 * Extends DatabaseConnection to reach getConnection and closeConnection. Most methods open a
 * connection, do one statement or query, and close it before returning. Methods that take an
 * SQLiteDatabase argument neither open nor close it, so they must run while the caller holds a
 * connection. updateCorruptImageStatus and getNonSyncImagesList are instance methods; every other
 * method here is static.
 */
public class SyncDataDao extends DatabaseConnection {

    /**
     * Creates a check-in row with only surveyor, start time and remark. Location and start image
     * come later through updateCheckInDistLatLong, which also moves the row to status 2. The
     * return value is the new row id, or -1 when SQLiteDatabase.insert fails, and it is the id
     * that updateCheckInDistLatLong and updateDistributionCheckInSyncStatus match on.
     */
    public static long insertCheckInDistribution(CeDayActivity ceDayActivity, int syncStatus) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("surveyor_id", ceDayActivity.getSurveyorId());
        cv.put("day_start_time", ceDayActivity.getDayStartTime());
        cv.put("attendance_remark_id", ceDayActivity.getAttendanceRemarkId());
        cv.put("sync_status", syncStatus);
        long id = db.insert("check_in_distribution", null, cv);
        closeConnection();
        return id;
    }

    /**
     * Fills location and start image and sets status 2, which is what
     * getDistributionCheckInDataList and getUnSyncDistributionCheckInCount select on. If the row
     * was inserted with status 0, this call is what makes it visible to them.
     */
    public static void updateCheckInDistLatLong(Long id, String latitude, String longitude, String imageUrl) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("day_start_image_url", imageUrl);
        cv.put("sync_status", 2);
        // The id is concatenated into the where clause, so a null Long produces "id=null", which
        // SQL treats as unknown, and no row is updated.
        db.update("check_in_distribution", cv, "id=" + id, null);
        closeConnection();
    }

    /**
     * Unlike the check-in insert, this stores end time, location and is_s3_bucket up front. The
     * row keeps the caller's syncStatus until updateLatLong or updateEndTime sets 2, so a row
     * inserted with any other value stays out of getDayActivityDataList and
     * getUnSyncDayActivityCount until one of those runs.
     */
    public static long insertCeDayActivity(CeDayActivity ceDayActivity, int syncStatus) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("surveyor_id", ceDayActivity.getSurveyorId());
        cv.put("day_start_time", ceDayActivity.getDayStartTime());
        cv.put("day_end_time", ceDayActivity.getDayEndTime());
        cv.put("longitude", ceDayActivity.getLongitude());
        cv.put("latitude", ceDayActivity.getLatitude());
        cv.put("is_s3_bucket", ceDayActivity.getIsS3Bucket());
        cv.put("sync_status", syncStatus);
        cv.put("attendance_remark_id", ceDayActivity.getAttendanceRemarkId());
        long id = db.insert("ce_survey_day_activity", null, cv);
        closeConnection();
        return id;
    }

    /**
     * Links the break to its day activity through day_activity_id. The returned row id is the
     * breakId that updateBreakEndTime expects, and getDayActivityBreakData later gathers all
     * breaks by the same activity id.
     */
    public static long insertCeSurveyDayBreaks(long ceSurveyActivityId, CeDayBreak ceSurveyBreak) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("break_start_time", ceSurveyBreak.getBreakStartTime());
        cv.put("break_end_time", ceSurveyBreak.getBreakEndTime());
        cv.put("day_activity_id", ceSurveyActivityId);
        long id = db.insert("ce_survey_day_breaks", null, cv);
        closeConnection();
        return id;
    }

    /**
     * Matches on both the activity id and the break id, so a break id that belongs to another
     * activity updates nothing. Only the end time changes, and the activity's sync_status is left
     * as it is.
     */
    public static void updateBreakEndTime(long ceSurveyActivityId, CeDayBreak ceSurveyBreak, long breakId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("break_end_time", ceSurveyBreak.getBreakEndTime());
        db.update("ce_survey_day_breaks", cv, "day_activity_id=" + ceSurveyActivityId + " AND id=" + breakId, null);
        closeConnection();
    }

    /**
     * Same shape as updateCheckInDistLatLong but on ce_survey_day_activity: start location and
     * start image are written and the row goes to status 2. A row that was already set to 1 after
     * an upload is queued again by this call.
     */
    public static void updateLatLong(long ceSurveyActivityId, String latitude, String longitude, String imageUrl) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("day_start_image_url", imageUrl);
        cv.put("sync_status", 2);
        db.update("ce_survey_day_activity", cv, "id=" + ceSurveyActivityId, null);
        closeConnection();
    }

    /**
     * Changes only complete_image_url and leaves sync_status alone, so a row already at 1 is not
     * queued again by this call.
     */
    public static void updateCeDayActivityCompleteImage(long ceSurveyActivityId, String imageUrl) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("complete_image_url", imageUrl);
        db.update("ce_survey_day_activity", cv, "id=" + ceSurveyActivityId, null);
        closeConnection();
    }

    /**
     * Writes the day end time and end location and sets status 2. A day activity uploaded after
     * its start (status 1) therefore becomes pending again, and the next getDayActivityDataList
     * returns it with the end fields filled.
     */
    public static void updateEndTime(long ceSurveyActivityId, String endTime, String endLatitude, String endLongitude) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_end_time", endTime);
        cv.put("day_end_latitude", endLatitude);
        cv.put("day_end_longitude", endLongitude);
        cv.put("sync_status", 2);
        db.update("ce_survey_day_activity", cv, "id=" + ceSurveyActivityId, null);
        closeConnection();
    }

    /**
     * Stores the end image URL without touching sync_status. updateCeDayEndActivityImageStatus
     * writes the same column from the image queue and sets status 2 as well.
     */
    public static void updateEndImage(long ceSurveyActivityId, String url) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_end_image_url", url);
        db.update("ce_survey_day_activity", cv, "id=" + ceSurveyActivityId, null);
        closeConnection();
    }

    /**
     * Returns every check-in at status 2. The surveyor id comes from UserPreferences, not from the
     * stored surveyor_id column, so every entry carries the current user's id.
     */
    public static ArrayList<CeDayActivity> getDistributionCheckInDataList(Context context) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<CeDayActivity> arrCeDayActivity = new ArrayList<CeDayActivity>();

        String query = "SELECT * FROM check_in_distribution WHERE sync_status= 2";

        Cursor c = db.rawQuery(query, null);
        // When the cursor is empty, moveToFirst is skipped, but isAfterLast reports true for a
        // zero-row cursor, so the loop runs zero times and an empty list is returned. The same
        // guard pattern is used by every reader below.
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {

            CeDayActivity ceDayActivity = new CeDayActivity();
            ceDayActivity.setId(c.getInt(c.getColumnIndex("id")));
            ceDayActivity.setDayStartTime(c.getString(c.getColumnIndex("day_start_time")));
            ceDayActivity.setDayEndTime(c.getString(c.getColumnIndex("day_end_time")));
            ceDayActivity.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceDayActivity.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceDayActivity.setDayEndLatitude(c.getString(c.getColumnIndex("day_end_latitude")));
            ceDayActivity.setDayEndLongitude(c.getString(c.getColumnIndex("day_end_longitude")));
            ceDayActivity.setDistributionCheckIn(c.getString(c.getColumnIndex("distribution_check_in")));
            ceDayActivity.setDayStartImageUrl(c.getString(c.getColumnIndex("day_start_image_url")));
            ceDayActivity.setAttendanceRemarkId(c.getInt(c.getColumnIndex("attendance_remark_id")));
            ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(context));

            arrCeDayActivity.add(ceDayActivity);
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return arrCeDayActivity;
    }

    /**
     * Selects the check-in whose day_start_time falls on the given date. The date is bound as an
     * argument and compared with SQLite's date(), which yields "YYYY-MM-DD", so the argument must
     * be in that form to match. Rows at status 0 are excluded.
     */
    public static CeDayActivity getCheckInData(Context context, String date) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        CeDayActivity ceDayActivity = new CeDayActivity();
        String query = "SELECT * FROM check_in_distribution WHERE date(day_start_time)= ? AND sync_status > 0";
        Cursor c = db.rawQuery("" + query, new String[]{String.valueOf(date)});
        if (c.getCount() > 0)
            c.moveToFirst();
        // moveToFirst returns false on an empty cursor. With no match the method returns a
        // CeDayActivity with no fields set rather than null, so callers must test its fields. If
        // several rows match, only the first is read.
        if (c.moveToFirst()) {
            ceDayActivity.setId(c.getInt(c.getColumnIndex("id")));
            ceDayActivity.setDayStartTime(c.getString(c.getColumnIndex("day_start_time")));
            ceDayActivity.setDayEndTime(c.getString(c.getColumnIndex("day_end_time")));
            ceDayActivity.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceDayActivity.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceDayActivity.setDayEndLatitude(c.getString(c.getColumnIndex("day_end_latitude")));
            ceDayActivity.setDayEndLongitude(c.getString(c.getColumnIndex("day_end_longitude")));
            ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(context));
            ceDayActivity.setAttendanceRemarkId(c.getInt(c.getColumnIndex("attendance_remark_id")));
            ceDayActivity.setDayStartImageUrl(c.getString(c.getColumnIndex("day_start_image_url")));
        }
        c.close();

        closeConnection();
        return ceDayActivity;
    }

    /**
     * Builds the upload payload for each day activity at status 2. Breaks, feedback and campaign
     * details are read through the same open db before closeConnection runs. The feedback list is
     * not filtered by activity, so every activity in the result carries the same set of status-2
     * feedback rows.
     */
    public static ArrayList<CeDayActivity> getDayActivityDataList(Context context) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<CeDayActivity> arrCeDayActivity = new ArrayList<CeDayActivity>();

        String query = "SELECT * FROM ce_survey_day_activity WHERE sync_status= 2";

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {

            CeDayActivity ceDayActivity = new CeDayActivity();
            ceDayActivity.setId(c.getInt(c.getColumnIndex("id")));
            ceDayActivity.setDayStartTime(c.getString(c.getColumnIndex("day_start_time")));
            ceDayActivity.setDayEndTime(c.getString(c.getColumnIndex("day_end_time")));
            ceDayActivity.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceDayActivity.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceDayActivity.setDayEndLatitude(c.getString(c.getColumnIndex("day_end_latitude")));
            ceDayActivity.setDayEndLongitude(c.getString(c.getColumnIndex("day_end_longitude")));
            ceDayActivity.setDayEndImageUrl(c.getString(c.getColumnIndex("day_end_image_url")));
            ceDayActivity.setDayStartImageUrl(c.getString(c.getColumnIndex("day_start_image_url")));
            ceDayActivity.setDayStartCompleteImageUrl(c.getString(c.getColumnIndex("complete_image_url")));
            ceDayActivity.setIsS3Bucket(c.getString(c.getColumnIndex("is_s3_bucket")));
            ceDayActivity.setAttendanceRemarkId(c.getInt(c.getColumnIndex("attendance_remark_id")));
            ceDayActivity.setSurveyorId(UserPreferences.getPreferences().getUserId(context));
            // These child reads key on ceDayActivity.getId(), so setId must run first. The details
            // object holds at most the first matching day_activity_details row.
            ceDayActivity.setDayBreaksList(getDayActivityBreakData(db, ceDayActivity.getId()));
            ceDayActivity.setFeedbackArrayList(getFeedbackDetailList(db));
            ceDayActivity.setDayActivityDetails(getDayActivityDetails(db,ceDayActivity.getId()));
            arrCeDayActivity.add(ceDayActivity);
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return arrCeDayActivity;
    }

    /**
     * COUNT(*) always yields exactly one row, so the loop reads once. With no status-2 check-ins
     * the value read is 0.
     */
    public static int getUnSyncDistributionCheckInCount() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count FROM check_in_distribution WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Counts day activities at status 2, the same rows getDayActivityDataList returns.
     */
    public static int getUnSyncDayActivityCount() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count FROM ce_survey_day_activity WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Runs on the caller's db and does not close it. Only start and end times are copied into each
     * CeDayBreak; the break's own id and activity id are not set. A break whose end was never
     * written comes back with whatever the insert stored for break_end_time.
     */
    public static ArrayList<CeDayBreak> getDayActivityBreakData(SQLiteDatabase db, int ceDayActivityId) {
        ArrayList<CeDayBreak> arrDayBreaks = new ArrayList<CeDayBreak>();
        String query = "SELECT break_start_time,break_end_time FROM ce_survey_day_breaks WHERE  day_activity_id='" + ceDayActivityId + "'";
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            CeDayBreak ceSurveyBreak = new CeDayBreak();
            ceSurveyBreak.setBreakStartTime(c.getString(c.getColumnIndex("break_start_time")));
            ceSurveyBreak.setBreakEndTime(c.getString(c.getColumnIndex("break_end_time")));
            arrDayBreaks.add(ceSurveyBreak);
            c.moveToNext();
        }
        c.close();
        return arrDayBreaks;
    }

    /**
     * Inserts a visited item without returning the row id, so a failed insert, which
     * SQLiteDatabase.insert reports as -1, is not visible to the caller.
     */
    public static void insertVisitedItem(VisitedItem visitedItem) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("item_id", visitedItem.getItemId());
        cv.put("shop_id", visitedItem.getShopId());
        cv.put("route_id", visitedItem.getRouteId());
        cv.put("item_type", visitedItem.getItemType());

        db.insert("visited_items", null, cv);
        closeConnection();

    }


    /**
     * Creates an interception survey. purchased_status, purchased_count and survey_status are not
     * written here; updateProductiveStatus, updatePurchasedCount and updateInterceptionEndTime set
     * them later. The returned id becomes ce_survey_id for the detail and file rows.
     */
    public static long insertCeSurvey(CeSurvey ce, int syncStatus) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("brand_id", ce.getBrandId());
        cv.put("route_id", ce.getRouteId());
        cv.put("shop_id", ce.getShopId());
        cv.put("remark_id", ce.getRemarkId());
        cv.put("longitude", ce.getLongitude());
        cv.put("latitude", ce.getLatitude());
        cv.put("visit_start_time", ce.getStartTime());
        cv.put("visit_end_time", ce.getEndTime());
        cv.put("interception_status", ce.getInterceptionStatus());
        cv.put("imei", ce.getImei());
        cv.put("interception_type", ce.getInterceptionType());
        cv.put("sync_status", syncStatus);
        cv.put("is_s3_bucket", ce.getIsS3Bucket());
        long id = db.insert("ce_surveys", null, cv);
        closeConnection();
        return id;

    }


    /**
     * Removes only the survey row. Its detail and file rows are deleted separately by
     * deleteCeSurveyDetails and deleteFiles, which this method does not call.
     */
    public static void deleteCeSurvey(long surveyId) {
        SQLiteDatabase db = getConnection();
        db.delete("ce_surveys", "id=" + surveyId, null);
        closeConnection();
    }


    public static void deleteCeSurveyDetails(long surveyId) {
        SQLiteDatabase db = getConnection();
        db.delete("ce_survey_detail", "ce_survey_id=" + surveyId, null);
        closeConnection();
    }

    /**
     * Stamps created_datetime with the current time and writes the image columns only when a
     * question image is present, leaving them unset otherwise. The long id is cast to int, and a
     * failed insert stays -1. updateQuestionImage later matches ce_survey_detail rows by this id.
     */
    public static int insertCeSurveyDetail(CeSurveyDetail ceDe) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("ce_survey_id", ceDe.getSurveyId());
        cv.put("form_id", ceDe.getFormId());
        cv.put("field_id", ceDe.getFieldId());
        cv.put("value", ceDe.getValue());
        cv.put("created_datetime", AppController.getInstance().getCurrentTime());
        if (ceDe.getQuestionImage() != null) {
            cv.put("question_image_url", ceDe.getQuestionImage().getImageUrl());
            cv.put("question_image_time", ceDe.getQuestionImage().getImageTime());
        }
        int id = (int) db.insert("ce_survey_detail", null, cv);
        closeConnection();
        return id;
    }


    /**
     * Counts detail rows saved for one survey, form and field. With no such rows the count is 0.
     */
    public static int getButtonFormVisitCount(int surveyId, int formId, int fieldId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count FROM ce_survey_detail WHERE ce_survey_id=" + surveyId + " AND form_id=" + formId + " AND field_id=" + fieldId;
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Deletes the same rows as deleteFormCeSurveyDetails, a survey's answers for one form; only
     * the argument order differs.
     */
    public static void deleteDuplicateEntry(int formId, long surveyId) {
        SQLiteDatabase db = getConnection();
        db.delete("ce_survey_detail", "form_id=" + formId + " AND ce_survey_id = " + surveyId, null);
        closeConnection();
    }

    /**
     * An exact "OOS" selects the status-2 OOS surveys. Any other value, including "oos" in lower
     * case, selects every status-2 survey whose interception_type is not 'OOS', and the argument
     * is not otherwise used in that branch.
     */
    public static ArrayList<CeSurvey> getCeSurveyDataList(Context context, String interceptionType) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<CeSurvey> arrCeSurvey = new ArrayList<CeSurvey>();

        StringBuilder query = new StringBuilder();
        if (interceptionType.equals("OOS")) {
            query.append("SELECT id,brand_id,route_id,shop_id,remark_id,longitude,latitude,visit_start_time,visit_end_time,interception_status,imei,purchased_count,interception_type,purchased_status,is_s3_bucket" + " FROM "
                    + "ce_surveys" + " WHERE " + "interception_type" + " = " + "'" + interceptionType + "'" + " AND " + "sync_status" + "=2");
        } else {
            query.append("SELECT id,brand_id,route_id,shop_id,remark_id,longitude,latitude,visit_start_time,visit_end_time,interception_status,imei,purchased_count,interception_type,purchased_status,is_s3_bucket" + " FROM "
                    + "ce_surveys" + " WHERE " + "interception_type" + " != " + "'OOS'" + " AND " + "sync_status" + "=2");
        }

        Cursor c = db.rawQuery(query.toString(), null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {

            CeSurvey ceSurvey = new CeSurvey();
            // The row id is stored as the client survey id and then used as the key for the detail
            // and file lookups below, so it must be set before those calls.
            ceSurvey.setClientSurveyId(c.getInt(c.getColumnIndex("id")));
            ceSurvey.setBrandId(c.getInt(c.getColumnIndex("brand_id")));
            ceSurvey.setRouteId(c.getInt(c.getColumnIndex("route_id")));
            ceSurvey.setShopId(c.getInt(c.getColumnIndex("shop_id")));
            ceSurvey.setRemarkId(c.getInt(c.getColumnIndex("remark_id")));
            ceSurvey.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceSurvey.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceSurvey.setStartTime(c.getString(c.getColumnIndex("visit_start_time")));
            ceSurvey.setEndTime(c.getString(c.getColumnIndex("visit_end_time")));
            // The stored interception_status read here is always replaced further down by the
            // value derived from purchased_status and interception_type.
            ceSurvey.setInterceptionStatus(c.getString(c.getColumnIndex("interception_status")));
            ceSurvey.setImei(c.getString(c.getColumnIndex("imei")));
            ceSurvey.setPurchaseCount(c.getInt(c.getColumnIndex("purchased_count")));
            ceSurvey.setInterceptionType(c.getString(c.getColumnIndex("interception_type")));
            ceSurvey.setIsS3Bucket(c.getString(c.getColumnIndex("is_s3_bucket")));
            ceSurvey.setCeSurveyDetaiList(getCeSurveyDetail(db, ceSurvey.getClientSurveyId()));
            ceSurvey.setFilesList(getFilesDetail(db, ceSurvey.getClientSurveyId()));
            Surveyor surveyor = new Surveyor();
            surveyor.setId(UserPreferences.getPreferences().getUserId(context));
            ceSurvey.setSurveyor(surveyor);
            // derive the interception status from the purchase status and the interception type
            if (c.getInt(c.getColumnIndex("purchased_status")) == 3) {
                ceSurvey.setInterceptionStatus("INTERESTED");
            } else {
                if (ceSurvey.getInterceptionType().equalsIgnoreCase("MANUAL"))
                    ceSurvey.setInterceptionStatus("MANUAL");
                else
                    ceSurvey.setInterceptionStatus("NOTINTERESTED");
            }
            arrCeSurvey.add(ceSurvey);
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return arrCeSurvey;
    }

    /**
     * Counts status-2 surveys of every interception type, OOS included, whereas
     * getCeSurveyDataList splits them by type.
     */
    public static int getUnSyncInterceptionCount() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count " + " FROM ce_surveys WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }


    /**
     * Runs on the caller's db. A question image is attached only when question_image_time is
     * non-null. A row with a URL but no time gets no image, and a row with a time but no URL gets
     * an image with a null URL.
     */
    public static ArrayList<CeSurveyDetail> getCeSurveyDetail(SQLiteDatabase db, int ceSurveyId) {
        ArrayList<CeSurveyDetail> arrCeSurveyDetail = new ArrayList<CeSurveyDetail>();
        String where = " WHERE  ce_survey_id=" + "'" + ceSurveyId + "'";
        String query = "SELECT form_id,field_id,value,question_image_url,question_image_time FROM ce_survey_detail" + where;
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();

        while (!c.isAfterLast()) {
            CeSurveyDetail ceSurveyDetail = new CeSurveyDetail();
            ceSurveyDetail.setFormId(c.getInt(c.getColumnIndex("form_id")));
            ceSurveyDetail.setFieldId(c.getInt(c.getColumnIndex("field_id")));
            ceSurveyDetail.setValue(c.getString(c.getColumnIndex("value")));
            if (c.getString(c.getColumnIndex("question_image_time")) != null) {
                Image questionImage = new Image();
                questionImage.setImageUrl(c.getString(c.getColumnIndex("question_image_url")));
                questionImage.setImageTime(c.getString(c.getColumnIndex("question_image_time")));
                ceSurveyDetail.setQuestionImage(questionImage);
            }
            arrCeSurveyDetail.add(ceSurveyDetail);
            c.moveToNext();
        }
        c.close();

        return arrCeSurveyDetail;
    }


    /**
     * Unlike insertCeSurveyDetail, this writes no created_datetime and no image columns, and it
     * returns no id.
     */
    public static void insertCeSurveyDetsils(CeSurveyDetail ceSurveyDetail) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("ce_survey_id", ceSurveyDetail.getSurveyId());
        cv.put("form_id", ceSurveyDetail.getFormId());
        cv.put("field_id", ceSurveyDetail.getFieldId());
        cv.put("value", ceSurveyDetail.getValue());

        db.insert("ce_survey_detail", null, cv);
        closeConnection();

    }

    /**
     * Sets a survey to 1 after upload, which drops it from getCeSurveyDataList and
     * getUnSyncInterceptionCount. getStatusCount and getInterceptionCount still count it, since
     * they only exclude status 0.
     */
    public static void updateRecordSyncStatus(int ceSurveyId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("ce_surveys", cv, "id=" + ceSurveyId, null);
        closeConnection();
    }

    /**
     * Closes a visit: end time, interception status and survey status are written, and status 2
     * makes the survey visible to getCeSurveyDataList and getUnSyncInterceptionCount.
     */
    public static void updateInterceptionEndTime(long ceSurveyId, String endTime, String outputStatus, int surveyStatus) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("visit_end_time", endTime);
        cv.put("interception_status", outputStatus);
        cv.put("survey_status", surveyStatus);
        cv.put("sync_status", 2);
        db.update("ce_surveys", cv, "id=" + ceSurveyId, null);
        closeConnection();
    }

    /**
     * Writes the purchase status that getCeSurveyDataList maps (3 gives INTERESTED), that
     * getStatusCount filters on for 3, and that getPurchaseStatusCount groups sums by. sync_status
     * is not changed.
     */
    public static void updateProductiveStatus(long ceSurveyId, int purchaseStatus) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("purchased_status", purchaseStatus);
        db.update("ce_surveys", cv, "id=" + ceSurveyId, null);
        closeConnection();
    }

    /**
     * Overwrites purchased_count rather than adding to it. getPurchaseCount reads it back and
     * getPurchaseStatusCount sums it per day.
     */
    public static void updatePurchasedCount(long surveyId, int value) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("purchased_count", value);
        db.update("ce_surveys", cv, "id=" + surveyId, null);
        closeConnection();
    }

    /**
     * Marks a check-in as uploaded, removing it from getDistributionCheckInDataList and its count.
     * getCheckInData still finds it, since it accepts any status above 0.
     */
    public static void updateDistributionCheckInSyncStatus(int id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("check_in_distribution", cv, "id=" + id, null);
        closeConnection();
    }

    /**
     * Marks a day activity as uploaded. updateLatLong, updateEndTime and the image-status updates
     * can set it back to 2.
     */
    public static void updateDayInfoSyncStatus(int id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("ce_survey_day_activity", cv, "id=" + id, null);
        closeConnection();
    }

    /**
     * Matches on shop_id alone, so every ce_sync_shop row for that shop, across all activities and
     * routes, gets the new status.
     */
    public static void updateShopSyncStatus(int shopId, int status) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", status);
        db.update("ce_sync_shop", cv, "shop_id=" + shopId, null);
        closeConnection();
    }

    /**
     * Produces one Summary per MAIN survey started today by grouping detail rows per survey.
     * MAX(CASE...) picks the answer of the configured name question and of the phone question out
     * of the survey's rows. The purchased question id is in the IN list but is not pivoted, so a
     * survey with only that answer still yields a row, with null name and phone.
     */
    public static ArrayList<Summary> getSummaryInfo(Context context) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<Summary> summaryArrayList = new ArrayList<Summary>();

        String query = "SELECT "
                + " MAX(CASE WHEN " + "field_id" + "="
                + UserPreferences.getPreferences().getConfigurations(context).getNameQuestionId()
                + " then details.value else null end ) contact_name,"
                + " MAX(CASE WHEN " + "field_id" + "="
                + UserPreferences.getPreferences().getConfigurations(context).getPhoneQuestionId()
                + " then details.value else null end ) contact_no,"
                + " dds.purchased_status as status, interception_status, dds.sync_status as sync_status"
                + " From ce_survey_detail as details"
                + " LEFT JOIN ce_surveys dds ON details.ce_survey_id = dds.id"
                + " WHERE dds.interception_type = " + "'MAIN'" + " AND strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')" + " AND details.field_id IN ("
                + UserPreferences.getPreferences().getConfigurations(context).getNameQuestionId() + ","
                + UserPreferences.getPreferences().getConfigurations(context).getPhoneQuestionId() + ","
                + UserPreferences.getPreferences().getConfigurations(context).getPurchasedQuestionId()
                + ") " + " GROUP BY details.ce_survey_id;";

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            Summary summary = new Summary();
            summary.setPhone(c.getString(c.getColumnIndex("contact_no")));
            summary.setName(c.getString(c.getColumnIndex("contact_name")));
            summary.setProductiveStatus(c.getInt(c.getColumnIndex("status")));
            summary.setInterceptionStatus(c.getString(c.getColumnIndex("interception_status")));
            summary.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
            summaryArrayList.add(summary);
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return summaryArrayList;
    }

    /**
     * file_id takes the Files object's id, separate from the table's own row id. updateSurveyFile
     * later finds these rows by ce_survey_id and file_type rather than by id.
     */
    public static void insertFiles(Files files) {

        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("ce_survey_id", files.getSurveyId());
        cv.put("file_id", files.getId());
        cv.put("file_url", files.getUrl());
        cv.put("file_time", files.getTime());
        cv.put("file_type", files.getType());

        db.insert("ce_survey_files", null, cv);
        closeConnection();

    }

    /**
     * Removes every file row of the survey, of both the IMAGE and SIGNATURE types.
     */
    public static void deleteFiles(long surveyId) {

        SQLiteDatabase db = getConnection();
        db.delete("ce_survey_files", "ce_survey_id= " + surveyId, null);
        closeConnection();
    }

    /**
     * Runs on the caller's db. Every file row of the survey is returned, in the order SQLite
     * yields them.
     */
    public static ArrayList<Files> getFilesDetail(SQLiteDatabase db, int ceSurveyId) {
        ArrayList<Files> arrFiles = new ArrayList<Files>();
        String where = " WHERE  ce_survey_id=" + "'" + ceSurveyId + "'";
        String query = "SELECT file_id,file_url,file_time,file_type,ce_survey_id"
                + " FROM ce_survey_files" + where;
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            Files f = new Files();
            f.setId(c.getInt(c.getColumnIndex("file_id")));
            f.setSurveyId(c.getInt(c.getColumnIndex("ce_survey_id")));
            f.setUrl(c.getString(c.getColumnIndex("file_url")));
            f.setTime(c.getString(c.getColumnIndex("file_time")));
            f.setType(c.getString(c.getColumnIndex("file_type")));
            arrFiles.add(f);
            c.moveToNext();
        }
        c.close();

        return arrFiles;
    }

    /**
     * Counts today's MAIN surveys whose sync_status is not 0. Only purchaseStatus 3 adds a
     * purchased_status filter: 3 counts the MAIN surveys marked 3, while 1 or 0 counts every MAIN
     * survey today. With isDatabase true the given db is used and left open; with false the method
     * opens and closes its own connection and ignores the argument.
     */
    public static int getStatusCount(int purchaseStatus, boolean isDatabase, SQLiteDatabase db) {
        int count = 0;
        if (!isDatabase) {
            db = getConnection();
        }
        StringBuilder query = new StringBuilder();
        if (purchaseStatus == 3) {
            query.append(" SELECT COUNT(*) count ")
                    .append("FROM  ce_surveys  dds where interception_type = 'MAIN'" + " AND strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "') AND purchased_status="
                            + purchaseStatus + " AND sync_status !=" + 0);
        } else
            query.append(" SELECT COUNT(*) count ")
                    .append("FROM  ce_surveys  dds where interception_type = 'MAIN'" + " AND strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "') AND sync_status !=" + 0);


        Cursor c = db.rawQuery(query.toString(), null);

        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        if (!isDatabase) {
            closeConnection();
        }
        return count;
    }

    /**
     * Sums purchased_count over today's surveys of any interception type with the given
     * purchased_status. sync_status is not filtered, unlike getStatusCount. For example, counts 2,
     * 0 and 5 give 7. With no matching rows SUM is NULL, which getInt reads as 0. isDatabase has
     * the same meaning as in getStatusCount.
     */
    public static int getPurchaseStatusCount(int purchaseStatus, boolean isDatabase, SQLiteDatabase db) {
        int count = 0;
        if (!isDatabase) {
            db = getConnection();
        }
        StringBuilder query = new StringBuilder();
        query.append("FROM  ce_surveys  dds where strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "') AND purchased_status="
                + purchaseStatus);

        Cursor c = db.rawQuery("SELECT SUM(purchased_count) as count " + query.toString(), null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        if (!isDatabase) {
            closeConnection();
        }
        return count;
    }

    /**
     * Reads one survey's purchased_count. When no row has that id the result is 0, and a NULL
     * column also reads as 0.
     */
    public static int getPurchaseCount(long id) {
        SQLiteDatabase db = getConnection();
        StringBuilder query = new StringBuilder();
        query.append("SELECT purchased_count as count FROM  ce_surveys where id=" + id);
        Cursor c = db.rawQuery(query.toString(), null);

        if (c.getCount() > 0)
            c.moveToFirst();
        int count = 0;
        if (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Adds up today's break durations in milliseconds: julianday gives a difference in days, and
     * multiplying by 86,400,000 converts it. A break from 10:00 to 10:15 is 0.0104167 days, or
     * 900,000 ms. A break with no end time makes its term NULL, and SUM skips it. With no breaks
     * the NULL sum reads as 0. The value is read with getInt before it is widened to long.
     */
    public static long getTimeInMillis() {
        SQLiteDatabase db = getConnection();
        String where;
        where = " from ce_survey_day_breaks where strftime('%Y,%m,%d',break_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')";
        Cursor c = db.rawQuery("select sum((julianday(break_end_time)-julianday(break_start_time))*(86400000)) as time" + where, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        long time = 0;
        while (!c.isAfterLast()) {
            time = c.getInt(c.getColumnIndex("time"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return time;
    }

    /**
     * Returns one Stats built from an aggregate row, which always exists. productive_count is the
     * number of purchased-question answers on surveys started today, and deals is SQLite's numeric
     * sum of their values. For example, answers "2" and "3" give a count of 2 and deals of 5.
     */
    public static Stats getTotalAchievedCount(Context context) {
        SQLiteDatabase db = getConnection();
        Stats stats = new Stats();
        String where = " WHERE details.field_id = "
                + UserPreferences.getPreferences().getConfigurations(context).getPurchasedQuestionId()
                + " AND strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')";

        String query = "SELECT  COUNT( * )  productive_count,Sum(details.value) deals "
                + " FROM ce_survey_detail details "
                + " LEFT JOIN ce_surveys dds ON details.ce_survey_id = dds.id"
                + where;

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        if (!c.isAfterLast()) {
            stats.setProductiveCount((c.getInt(c.getColumnIndex("productive_count"))));
            stats.setDealsBought(c.getInt(c.getColumnIndex("deals")));
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return stats;
    }

    /**
     * Only rows inserted with status 2 are read by getFeedbackDetailList. Any other value keeps
     * the feedback out of the upload until something sets it to 2.
     */
    public static void insertFeedback(CeFeedback ceFeedback, int syncStatus) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("feedback_text", ceFeedback.getFeedbackText());
        cv.put("feedback_type", ceFeedback.getFeedbackType());
        cv.put("sync_status", syncStatus);

        db.insert("feedback", null, cv);
        closeConnection();
    }

    /**
     * Runs on the caller's db. It returns every pending feedback row, with no link to a particular
     * day activity.
     */
    public static ArrayList<CeFeedback> getFeedbackDetailList(SQLiteDatabase db) {

        ArrayList<CeFeedback> arrCeFeedback = new ArrayList<CeFeedback>();
        String query = "SELECT feedback_text,feedback_type"
                + " FROM feedback WHERE sync_status = 2";

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            CeFeedback ceFeedback = new CeFeedback();
            ceFeedback.setFeedbackText(c.getString(c.getColumnIndex("feedback_text")));
            ceFeedback.setFeedbackType(c.getString(c.getColumnIndex("feedback_type")));

            arrCeFeedback.add(ceFeedback);
            c.moveToNext();
        }
        c.close();

        return arrCeFeedback;
    }

    /**
     * Takes no ids: every feedback row at 2 when this runs becomes 1, whether or not it was part
     * of the list that was read.
     */
    public static void updateFeedbackSyncStatus() {

        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("feedback", cv, "sync_status = 2", null);
        closeConnection();

    }

    /**
     * Links a campaign item and quantity to a day activity. Several rows may be stored per
     * activity, but getDayActivityDetails reads back only the first.
     */
    public static void insertCampaignProductData(long dayActivityId, DayActivityDetails dayActivityDetails) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("campaign_item_id", dayActivityDetails.getCampaignItemId());
        cv.put("qty", dayActivityDetails.getQuantity());
        cv.put("day_activity_id", dayActivityId);
        cv.put("created_datetime", dayActivityDetails.getDateTime());
        db.insert("day_activity_details", null, cv);
        closeConnection();

    }

    /**
     * Runs on the caller's db and reads at most one row. With no rows it returns an empty
     * DayActivityDetails rather than null.
     */
    private static DayActivityDetails getDayActivityDetails(SQLiteDatabase db, int ceDayActivityId) {

        DayActivityDetails dayActivityDetails = new DayActivityDetails();
        String query = "SELECT campaign_item_id,qty,created_datetime"
                + " FROM day_activity_details WHERE day_activity_id"
                + " = " + ceDayActivityId;

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        if (!c.isAfterLast()) {

            dayActivityDetails.setCampaignItemId(c.getInt(c.getColumnIndex("campaign_item_id")));
            dayActivityDetails.setQuantity(c.getInt((c.getColumnIndex("qty"))));
            dayActivityDetails.setDateTime(c.getString(c.getColumnIndex("created_datetime")));
            c.moveToNext();
        }
        c.close();

        return dayActivityDetails;
    }

    /**
     * sync_status is not set here, so the row gets whatever default the table defines.
     * getLiveLocationList and getUnSyncLiveLocation only see rows at 2.
     */
    public static void insertLiveLocationData(LiveLocation liveLocationData) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("latitude", liveLocationData.getLatitude());
        cv.put("longitude", liveLocationData.getLongitude());
        cv.put("date_time", liveLocationData.getDateTime());
        db.insert("live_location", null, cv);
        closeConnection();
    }

    /**
     * Counts live-location rows at status 2. COUNT(*) yields one row, so an empty table gives 0.
     */
    public static int getUnSyncLiveLocation() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count  FROM live_location WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Counts random images at status 2. Rows get there through updateRandomImage, since
     * insertRandomImage sets no status.
     */
    public static int getUnSyncRandomImageCount() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count  FROM random_images WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Returns every status-2 location point with only latitude, longitude and time; the row id is
     * not read, so updateLiveLocationData marks them sent by status alone.
     */
    public static ArrayList<LiveLocation> getLiveLocationList() {

        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<LiveLocation> arrLiveLocation = new ArrayList<LiveLocation>();
        String query = "SELECT latitude,longitude,date_time"
                + " FROM live_location WHERE sync_status = 2";

        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            LiveLocation liveLocation = new LiveLocation();
            liveLocation.setLatitude(c.getString(c.getColumnIndex("latitude")));
            liveLocation.setLongitude(c.getString(c.getColumnIndex("longitude")));
            liveLocation.setDateTime(c.getString(c.getColumnIndex("date_time")));

            arrLiveLocation.add(liveLocation);
            c.moveToNext();
        }
        c.close();
        closeConnection();

        return arrLiveLocation;
    }


    /**
     * Sets every status-2 location row to 1 in one update, not only the rows a previous
     * getLiveLocationList returned.
     */
    public static void updateLiveLocationData() {

        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("live_location", cv, "sync_status = 2", null);
        closeConnection();

    }

    /**
     * Deletes a survey's answers for one form, the same rows deleteDuplicateEntry removes.
     */
    public static void deleteFormCeSurveyDetails(long surveyId, int formId) {
        SQLiteDatabase db = getConnection();
        db.delete("ce_survey_detail", "ce_survey_id=" + surveyId + " AND form_id=" + formId, null);
        closeConnection();
    }

    /**
     * Despite its name this is an update. It matches the activity/route/shop row that
     * insertSyncShop must have created first; without that row nothing is written. getShopImage()
     * is dereferenced, so the shop must carry an image object. Status 2 queues the shop for
     * getSyncShopList.
     */
    public static void insertSyncShopData(CeShop ceShop) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_url", ceShop.getShopImage().getImageUrl());
        cv.put("image_time", ceShop.getShopImage().getImageTime());
        cv.put("latitude", ceShop.getLatitude());
        cv.put("longitude", ceShop.getLongitude());
        cv.put("date_time", ceShop.getVisitDateTime());
        cv.put("location_remark", ceShop.getLocationRemark());
        cv.put("complete_image_url", ceShop.getDayStartCompleteImageUrl());
        cv.put("sync_status", 2);
        cv.put("is_s3_bucket", ceShop.getIsS3Bucket());
        db.update("ce_sync_shop", cv, "activity_id = " + ceShop.getActivityId() + " AND route_id = " + ceShop.getRouteId() + " AND shop_id = " + ceShop.getId(), null);
        closeConnection();
    }


    public static void updateShopRemark(int activityId, int routeId, int shopId, int remarkId) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("remark_id", remarkId);
        // The open-shop remark only records the remark and leaves sync_status and date_time
        // unchanged. Any other remark also queues the row for upload and stamps the current time.
        if (remarkId != AppController.REMARK_SHOP_OPEN) {
            cv.put("sync_status", 2);
            cv.put("date_time", AppController.getInstance().getCurrentTime());
        }
        // A non-existent activity/route/shop triple makes this a no-op, since update does not
        // insert.
        db.update("ce_sync_shop", cv, "activity_id = " + activityId + " AND route_id = " + routeId + " AND shop_id = " + shopId, null);
        closeConnection();
    }

    /**
     * Writes only the coordinates and leaves sync_status unchanged, so the shop is not queued by
     * this call.
     */
    public static void updateShopLocation(int activityId, int routeId, int shopId, Location location) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("latitude", location.getLatitude());
        cv.put("longitude", location.getLongitude());
        db.update("ce_sync_shop", cv, "activity_id = " + activityId + " AND route_id = " + routeId + " AND shop_id = " + shopId, null);
        closeConnection();
    }

    /**
     * Stores fascia image time and URL without changing sync_status. updateShopImage and
     * updateShopImageStatus later overwrite image_url from the image queue.
     */
    public static void updateShopFasciaImage(int activityId, int routeId, int shopId, Image fasciaImage) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_time", fasciaImage.getImageTime());
        cv.put("image_url", fasciaImage.getImageUrl());
        db.update("ce_sync_shop", cv, "activity_id = " + activityId + " AND route_id = " + routeId + " AND shop_id = " + shopId, null);
        closeConnection();
    }


    /**
     * Creates the shop row at status 0, the row the later update methods match by activity, route
     * and shop. This method does not check for an existing row; isShopExist does that for callers.
     */
    public static void insertSyncShop(int activityId, int routeId, int shopId) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("shop_id", shopId);
        cv.put("route_id", routeId);
        cv.put("activity_id", activityId);
        cv.put("sync_status", 0);

        db.insert("ce_sync_shop", null, cv);

        closeConnection();
    }

    /**
     * Returns true when at least one row has the activity/route/shop triple; the loop only flips
     * the flag, so any number of matches gives true.
     */
    public static boolean isShopExist(int activityId, int routeId, int shopId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT * FROM ce_sync_shop WHERE activity_id = " + activityId + " AND route_id = " + routeId + " AND shop_id = " + shopId;
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        boolean isShopExist = false;
        while (!c.isAfterLast()) {
            isShopExist = true;
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return isShopExist;
    }

    /**
     * Returns every status-2 shop with its promotions. getEventList is passed this method's db
     * with mode 1, so it reads on the same connection and does not close it. Events are looked up
     * by shop id alone, so shops sharing an id across routes get the same promotions.
     */
    public static ArrayList<CeShop> getSyncShopList() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<CeShop> ceShops = new ArrayList<CeShop>();
        String query = "SELECT * " + " FROM ce_sync_shop WHERE sync_status = 2";
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            CeShop ceShop = new CeShop();
            ceShop.setId(c.getInt(c.getColumnIndex("shop_id")));
            ceShop.setRouteId(c.getInt(c.getColumnIndex("route_id")));
            ceShop.setActivityId(c.getInt(c.getColumnIndex("activity_id")));
            ceShop.setRemarkId(c.getInt(c.getColumnIndex("remark_id")));
            ceShop.setLocationRemark(c.getInt(c.getColumnIndex("location_remark")));
            Image fasciaImage = new Image();
            fasciaImage.setImageUrl(c.getString(c.getColumnIndex("image_url")));
            fasciaImage.setImageTime(c.getString(c.getColumnIndex("image_time")));
            ceShop.setShopImage(fasciaImage);
            ceShop.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceShop.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceShop.setVisitDateTime(c.getString(c.getColumnIndex("date_time")));
            ceShop.setDayStartCompleteImageUrl(c.getString(c.getColumnIndex("complete_image_url")));
            ceShop.setPromotions(getEventList(db, ceShop.getId(), 1));
            ceShop.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
            ceShop.setIsS3Bucket(c.getString(c.getColumnIndex("is_s3_bucket")));
            ceShops.add(ceShop);
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return ceShops;
    }

    /**
     * Returns shops of any sync_status whose date_time falls on the bound date, which must be
     * "YYYY-MM-DD" to match date(). Rows with no date_time never match. is_s3_bucket is not filled
     * here, unlike getSyncShopList.
     */
    public static ArrayList<CeShop> getAllSyncShopList(String date) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<CeShop> ceShops = new ArrayList<CeShop>();
        String query = "SELECT * FROM ce_sync_shop where date(date_time) = ?";
        Cursor c = db.rawQuery("" + query, new String[]{date});
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            CeShop ceShop = new CeShop();
            ceShop.setId(c.getInt(c.getColumnIndex("shop_id")));
            ceShop.setRouteId(c.getInt(c.getColumnIndex("route_id")));
            ceShop.setActivityId(c.getInt(c.getColumnIndex("activity_id")));
            ceShop.setRemarkId(c.getInt(c.getColumnIndex("remark_id")));
            ceShop.setLocationRemark(c.getInt(c.getColumnIndex("location_remark")));
            Image fasciaImage = new Image();
            fasciaImage.setImageUrl(c.getString(c.getColumnIndex("image_url")));
            fasciaImage.setImageTime(c.getString(c.getColumnIndex("image_time")));
            ceShop.setShopImage(fasciaImage);
            ceShop.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceShop.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceShop.setVisitDateTime(c.getString(c.getColumnIndex("date_time")));
            ceShop.setDayStartCompleteImageUrl(c.getString(c.getColumnIndex("complete_image_url")));
            ceShop.setPromotions(getEventList(db, ceShop.getId(), 1));
            ceShop.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
            ceShops.add(ceShop);
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return ceShops;
    }

    /**
     * Counts shops at status 2, the rows getSyncShopList returns.
     */
    public static int getUnSyncShopCount() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count" + " FROM ce_sync_shop WHERE sync_status=2";
        Cursor c = db.rawQuery(query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt((c.getColumnIndex("count")));

            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Returns null when the triple has no row. Only ids, image, location and visit time are
     * copied; remark, location remark, status and promotions stay unset even though sync_status is
     * selected.
     */
    public static CeShop getSyncShop(int activityId, int routeId, int shopId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT shop_id,route_id, activity_id, latitude, longitude, image_url, image_time, sync_status, date_time FROM ce_sync_shop WHERE activity_id = "
                + activityId + " AND route_id = " + routeId + " AND shop_id = " + shopId;
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        CeShop ceShop = null;
        if (!c.isAfterLast()) {
            ceShop = new CeShop();
            ceShop.setId(c.getInt(c.getColumnIndex("shop_id")));
            ceShop.setRouteId(c.getInt(c.getColumnIndex("route_id")));
            ceShop.setActivityId(c.getInt(c.getColumnIndex("activity_id")));
            Image fasciaImage = new Image();
            fasciaImage.setImageUrl(c.getString(c.getColumnIndex("image_url")));
            fasciaImage.setImageTime(c.getString(c.getColumnIndex("image_time")));
            ceShop.setShopImage(fasciaImage);
            ceShop.setLatitude(c.getString(c.getColumnIndex("latitude")));
            ceShop.setLongitude(c.getString(c.getColumnIndex("longitude")));
            ceShop.setVisitDateTime(c.getString(c.getColumnIndex("date_time")));

            c.moveToNext();
        }
        c.close();
        closeConnection();
        return ceShop;
    }


    /**
     * Replaces the stored start time with the current time and leaves sync_status unchanged.
     */
    public static void updateDayActivityStartTime(long id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_start_time", AppController.getInstance().getCurrentTime());
        db.update("ce_survey_day_activity", cv, "id=" + id, null);
        closeConnection();
    }

    /**
     * Finds the day activity started today. It returns null when there is none; if several rows
     * match, the loop keeps the last one read. Only id, start, end and end location are filled.
     */
    public static CeDayActivity getCurrentDayActivity() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String where = " WHERE strftime('%Y,%m,%d',day_start_time)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')";
        String query = "SELECT id,day_start_time,day_end_time,day_end_latitude,day_end_longitude FROM ce_survey_day_activity" + where;
        CeDayActivity ceDayActivity = null;
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            ceDayActivity = new CeDayActivity();
            ceDayActivity.setId(c.getInt(c.getColumnIndex("id")));
            ceDayActivity.setDayStartTime(c.getString(c.getColumnIndex("day_start_time")));
            ceDayActivity.setDayEndTime(c.getString(c.getColumnIndex("day_end_time")));
            ceDayActivity.setDayEndLatitude(c.getString(c.getColumnIndex("day_end_latitude")));
            ceDayActivity.setDayEndLongitude(c.getString(c.getColumnIndex("day_end_longitude")));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return ceDayActivity;

    }

    /**
     * Stores the event against shop_id = id and puts the brand name into the month column, which
     * getEventList reads back into brandName. The connection is closed before
     * updateShopSyncStatus, which opens its own and sets status 2 on every ce_sync_shop row for
     * that shop.
     */
    public static void insertEventData(Event event, int id) {

        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("id", event.getId());
        cv.put("title", event.getTitle());
        cv.put("shop_id", id);
        cv.put("event_id", event.getPromotionId());
        cv.put("brand_id", event.getBrandId());
        cv.put("month", event.getBrandName());


        db.insert("events", null, cv);
        closeConnection();
        updateShopSyncStatus(id, 2);


    }

    /**
     * Changes title, event id and the month column of one event row. Unlike insertEventData, it
     * does not queue the shop again.
     */
    public static void updateEventData(int id, Event event) {

        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("title", event.getTitle());
        cv.put("event_id", event.getPromotionId());
        cv.put("month", event.getBrandName());

        db.update("events", cv, "id=" + id, null);
        closeConnection();
    }

    /**
     * Rows come back ordered by event_id. Every other mode relies on the caller's open db, as
     * getSyncShopList does with 1.
     */
    public static ArrayList<Event> getEventList(SQLiteDatabase db, int shopId, int issFrom) {

        // 2 opens and closes its own connection, any other value reads through the given one
        if (issFrom == 2)
            db = getConnection();
        ArrayList<Event> eventList = new ArrayList<Event>();
        String query = "SELECT id,event_id,brand_id,title,month,shop_id"
                + " FROM events WHERE  shop_id= " + shopId + " ORDER BY event_id";
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            Event event = new Event();
            event.setId(c.getInt(c.getColumnIndex("id")));
            event.setPromotionId(c.getInt(c.getColumnIndex("event_id")));
            event.setBrandId(c.getInt(c.getColumnIndex("brand_id")));
            event.setTitle(c.getString(c.getColumnIndex("title")));
            event.setBrandName(c.getString(c.getColumnIndex("month")));
            event.setShopId(c.getInt(c.getColumnIndex("shop_id")));
            eventList.add(event);
            c.moveToNext();
        }
        c.close();
        if (issFrom == 2)
            closeConnection();
        return eventList;
    }

    /**
     * Removes one event row of one shop. The shop's sync_status is not changed.
     */
    public static void deleteEvent(int shopId, int eventId) {
        SQLiteDatabase db = getConnection();
        db.delete("events", "shop_id=" + shopId + " AND id= " + eventId, null);
        closeConnection();
    }

    /**
     * Counts a survey's detail rows whose form is of type BRAND, joining forms on form_id. A
     * detail row whose form is missing from forms is not counted.
     */
    public static int getSavedProductCount(int surveyId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) as count from ce_survey_detail, forms where ce_survey_detail.form_id = forms.form_id and forms.form_type = " + "'BRAND'" + " AND ce_survey_detail.ce_survey_id = " + surveyId;
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        int count = 0;
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Counts a survey's OOS_BRAND answers whose value is exactly 'Y'. Any other value, 'y'
     * included, is not counted.
     */
    public static int getOosProductCount(int surveyId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) as count from ce_survey_detail, forms where ce_survey_detail.form_id = forms.form_id and forms.form_type = " + "'OOS_BRAND'" + " AND value = 'Y' AND ce_survey_detail.ce_survey_id = " + surveyId;
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        int count = 0;
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * Counts today's surveys of one interception type, bound as an argument, whose sync_status is
     * not 0. Both pending and uploaded surveys are counted.
     */
    public static int getInterceptionCount(String interceptionType) {

        SQLiteDatabase db = DatabaseConnection.getConnection();
        StringBuilder query = new StringBuilder();
        String currentDate = AppController.getInstance().getCurrentTime();
        query.append(" SELECT COUNT(*) count ");
        query.append("FROM  ce_surveys dds where interception_type = ?" + " AND strftime('%Y,%m,%d',dds.visit_start_time)=strftime('%Y,%m,%d','" + currentDate + "') AND sync_status !=" + 0);
        Cursor c = db.rawQuery(query.toString(), new String[]{String.valueOf(interceptionType)});
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * The returned row id is the ce_survey_id that insertPrizeSurveyDetail and
     * getPrizeSurveyDetail use for the prize detail rows. updatePrizeSurveyEnd later sets status
     * 2, which queues the survey for upload.
     */
    public static long insertPrizeSurvey(PrizeSurvey survey, int syncStatus, String interceptionType) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues contentValues = new ContentValues();
        contentValues.put("shop_id", survey.getShopId());
        contentValues.put("created_datetime", AppController.getInstance().getCurrentTime());
        contentValues.put("sync_status", syncStatus);
        // The interceptionType argument is stored as interception_status.
        contentValues.put("interception_status", interceptionType);
        contentValues.put("is_s3_bucket", survey.getIsS3Bucket());
        long prizeSurveyId = db.insert("prize_surveys", null, contentValues);
        closeConnection();
        return prizeSurveyId;

    }

    /**
     * Mirrors insertCeSurveyDetail on prize_survey_detail. The returned id is what
     * updateQuestionPrizeImage matches when the question image uploads.
     */
    public static int insertPrizeSurveyDetail(CeSurveyDetail surveyDetail) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("ce_survey_id", surveyDetail.getSurveyId());
        cv.put("form_id", surveyDetail.getFormId());
        cv.put("field_id", surveyDetail.getFieldId());
        cv.put("value", surveyDetail.getValue());
        cv.put("created_datetime", AppController.getInstance().getCurrentTime());
        if (surveyDetail.getQuestionImage() != null) {
            cv.put("question_image_url", surveyDetail.getQuestionImage().getImageUrl());
            cv.put("question_image_time", surveyDetail.getQuestionImage().getImageTime());
        }
        long id = db.insert("prize_survey_detail", null, cv);
        closeConnection();
        return (int) id;
    }


    /**
     * Sets status 2, which is what getPrizeSurveyDataList and getUnSyncPrizeSurvey select on.
     */
    public static void updatePrizeSurveyEnd(long prizeSurveyId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 2);
        db.update("prize_surveys", cv, "id=" + prizeSurveyId, null);
        closeConnection();
    }

    /**
     * Counts prize surveys at status 2. COUNT(*) yields one row, so an empty table gives 0.
     */
    public static int getUnSyncPrizeSurvey() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String query = "SELECT COUNT(*) count  FROM prize_surveys WHERE sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        int count = 0;
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            count = c.getInt(c.getColumnIndex("count"));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return count;
    }

    /**
     * The coupon number is written to the cupponNo column, the same name getPrizeSurveyDataList
     * reads.
     */
    public static void updatePrize(long id, int prizeId, String couponNo) {
        SQLiteDatabase db = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("prize_id", prizeId);
        cv.put("cupponNo", couponNo);
        db.update("prize_surveys", cv, "id=" + id, null);
        closeConnection();

    }

    /**
     * Returns each status-2 prize survey with its detail rows, read through this method's own
     * connection.
     */
    public static ArrayList<PrizeSurvey> getPrizeSurveyDataList(Context context) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<PrizeSurvey> prizeSurveyArrayList = new ArrayList<>();
        String query = "SELECT *  FROM prize_surveys WHERE sync_status=2";
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            PrizeSurvey prizeSurvey = new PrizeSurvey();
            prizeSurvey.setSurveyId(c.getInt(c.getColumnIndex("id")));
            // The row id fills both surveyId and clientSurveyId; surveyId is then the key for
            // getPrizeSurveyDetail.
            prizeSurvey.setClientSurveyId(c.getInt(c.getColumnIndex("id")));
            prizeSurvey.setShopId(c.getInt(c.getColumnIndex("shop_id")));
            prizeSurvey.setPrizeId(c.getInt(c.getColumnIndex("prize_id")));
            prizeSurvey.setDateTime(c.getString(c.getColumnIndex("created_datetime")));
            // interception_status holds the interceptionType value given to insertPrizeSurvey.
            prizeSurvey.setInterceptionStatus(c.getString(c.getColumnIndex("interception_status")));
            prizeSurvey.setCeSurveyDetaiList(getPrizeSurveyDetail(db, prizeSurvey.getSurveyId()));
            prizeSurvey.setCupponNo(c.getString(c.getColumnIndex("cupponNo")));
            prizeSurvey.setIsS3Bucket(c.getString(c.getColumnIndex("is_s3_bucket")));
            Surveyor surveyor = new Surveyor();
            surveyor.setId(UserPreferences.getPreferences().getUserId(context));
            prizeSurvey.setSurveyor(surveyor);
            prizeSurveyArrayList.add(prizeSurvey);
            c.moveToNext();
        }
        c.close();

        closeConnection();
        return prizeSurveyArrayList;

    }

    /**
     * Runs on the caller's db. It applies the same image rule as getCeSurveyDetail: an image
     * object only when question_image_time is non-null.
     */
    public static ArrayList<CeSurveyDetail> getPrizeSurveyDetail(SQLiteDatabase db, int prizeSurveyId) {
        ArrayList<CeSurveyDetail> arrCeSurveyDetail = new ArrayList<CeSurveyDetail>();
        String where = " WHERE  ce_survey_id=" + prizeSurveyId;
        String query = "SELECT form_id,field_id,value,question_image_url,question_image_time FROM prize_survey_detail" + where;
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();

        while (!c.isAfterLast()) {
            CeSurveyDetail ceSurveyDetail = new CeSurveyDetail();
            ceSurveyDetail.setFormId(c.getInt(c.getColumnIndex("form_id")));
            ceSurveyDetail.setFieldId(c.getInt(c.getColumnIndex("field_id")));
            ceSurveyDetail.setValue(c.getString(c.getColumnIndex("value")));

            if (c.getString(c.getColumnIndex("question_image_time")) != null) {
                Image questionImage = new Image();
                questionImage.setImageUrl(c.getString(c.getColumnIndex("question_image_url")));
                questionImage.setImageTime(c.getString(c.getColumnIndex("question_image_time")));
                ceSurveyDetail.setQuestionImage(questionImage);
            }
            arrCeSurveyDetail.add(ceSurveyDetail);
            c.moveToNext();
        }
        c.close();

        return arrCeSurveyDetail;
    }

    /**
     * Sets one prize survey to 1, which removes it from the list and the count.
     */
    public static void updatePrizeSyncStatus(int prize_survey_id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("prize_surveys", cv, "id=" + prize_survey_id, null);
        closeConnection();
    }

    /**
     * Stores only the request time. Capture time, URL and status 2 come later from
     * updateRandomImage, so the row stays out of getUnSyncRandomImages until then.
     */
    public static long insertRandomImage(RandomImages images) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_request_time", images.getImageRequestTime());

        long id = db.insert("random_images", null, cv);

        closeConnection();
        return id;
    }

    /**
     * The returned objects carry capture time, request time and URL, but not their row id.
     */
    public static ArrayList<RandomImages> getUnSyncRandomImages() {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<RandomImages> Images = new ArrayList<RandomImages>();
        String query = "SELECT *" + " FROM random_images" + " WHERE " + " "
                + "sync_status=2";
        Cursor c = db.rawQuery("" + query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {
            RandomImages rImage = new RandomImages();
            rImage.setImageCaptureTime((c.getString(c.getColumnIndex("image_capture_time"))));
            rImage.setImageRequestTime((c.getString(c.getColumnIndex("image_request_time"))));
            rImage.setImageUrl((c.getString(c.getColumnIndex("image_url"))));
            Images.add(rImage);


            c.moveToNext();
        }
        c.close();
        closeConnection();
        return Images;
    }

    /**
     * Fills capture time and URL on the row with the given id and sets status 2, which queues it
     * for getUnSyncRandomImages.
     */
    public static void updateRandomImage(RandomImages images, String imageUrl, long id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_capture_time", images.getImageCaptureTime());
        cv.put("image_url", imageUrl);
        cv.put("sync_status", 2);
        db.update("random_images", cv, "id=" + id, null);
        closeConnection();

    }

    /**
     * Queues an image at status 2. visit_image_table_id names the owning row, and which table that
     * row lives in depends on the update method later called: ce_sync_shop,
     * ce_survey_day_activity, ce_survey_detail, prize_survey_detail, ce_survey_files,
     * random_images or check_in_distribution. The queue row's own id is what updateImageStatus
     * sets to 1.
     */
    public static void insertVisitImage(int visit_image_table_id, int visitsId, int imageType, String imagePath, String imageUrl, int shopId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("visit_id", visitsId);
        cv.put("image_type", imageType);
        cv.put("shop_id_column", shopId);
        cv.put("local_image_url", imagePath);
        cv.put("remote_image_url", imageUrl);
        cv.put("visit_image_table_id", visit_image_table_id);
        cv.put("sync_status", 2);

        db.insert("image_facing_data_table", null, cv);
        closeConnection();
    }

    /**
     * Runs on the caller's db without opening or closing it. Each update*Image method calls it
     * after writing the owner row.
     */
    public static void updateImageStatus(SQLiteDatabase db, int id) {

        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("image_facing_data_table", cv, "id= " + id, null);
    }


    /**
     * Writes the remote URL into ce_sync_shop by its id column, not by shop_id, and leaves the
     * shop's status alone. It then applies the same owner id to ce_survey_day_activity through
     * updateCeDayStartImage, which also marks the queue row 1.
     */
    public static void updateShopImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_url", imageData.getRemoteImageUrl());
        db.update("ce_sync_shop", cv, "id=" + imageData.getVisitImageTableId(), null);
        // updateCeDayStartImage opens and closes its own connection before this method's
        // closeConnection runs.
        updateCeDayStartImage(imageData);
        closeConnection();
    }

    /**
     * Writes the start image URL without changing the activity's sync_status, then marks the queue
     * row 1 on the same db.
     */
    public static void updateCeDayStartImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_start_image_url", imageData.getRemoteImageUrl());
        db.update("ce_survey_day_activity", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Returns null when no random image has that id. Otherwise it returns the row's id, request
     * time, capture time and URL.
     */
    public static RandomImages checkRandomImage(long imageTableId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String where = " WHERE  id=" + imageTableId;
        String query = "SELECT * FROM random_images" + where;
        RandomImages randomImages = null;
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        if (c.moveToFirst()) {
            randomImages = new RandomImages();
            randomImages.setId(c.getInt(c.getColumnIndex("id")));
            randomImages.setImageRequestTime(c.getString(c.getColumnIndex("image_request_time")));
            randomImages.setImageCaptureTime(c.getString(c.getColumnIndex("image_capture_time")));
            randomImages.setImageUrl(c.getString(c.getColumnIndex("image_url")));
        }
        c.close();
        closeConnection();

        return randomImages;

    }

    /**
     * Copies the uploaded URL into the prize detail row named by visit_image_table_id, the id
     * insertPrizeSurveyDetail returned, then marks the queue row 1.
     */
    public static void updateQuestionPrizeImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("question_image_url", imageData.getRemoteImageUrl());
        db.update("prize_survey_detail", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Same as updateQuestionPrizeImage but on ce_survey_detail. The detail row's sync state is not
     * touched, since that table has no status column here.
     */
    public static void updateQuestionImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("question_image_url", imageData.getRemoteImageUrl());
        db.update("ce_survey_detail", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Type 2 is the interception photo and type 4 the signature; their owner id is the survey's.
     */
    public static void updateSurveyFile(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("file_url", imageData.getRemoteImageUrl());
        // Any image type other than 4, not only 2, maps to IMAGE. Both placeholders are bound,
        // with the owner id passed as text, and every file row of that survey and type receives
        // the URL.
        db.update("ce_survey_files", cv, "ce_survey_id = ? AND file_type = ?", new String[]{
                String.valueOf(imageData.getVisitImageTableId()), imageData.getImageType() == 4 ? "SIGNATURE" : "IMAGE"});
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Unlike updateRandomImage(RandomImages, String, long), this leaves image_capture_time alone
     * and also marks the queue row 1.
     */
    public static void updateRandomImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_url", imageData.getRemoteImageUrl());
        cv.put("sync_status", 2);
        db.update("random_images", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Like updateShopImage, but it also sets the shop row and, through
     * updateCeDayActivityImageStatus, the day activity with the same id to status 2. Both are then
     * queued for upload again.
     */
    public static void updateShopImageStatus(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("image_url", imageData.getRemoteImageUrl());
        cv.put("sync_status", 2);
        db.update("ce_sync_shop", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateCeDayActivityImageStatus(imageData);
        closeConnection();
    }

    /**
     * Writes the start image URL, queues the day activity at 2 and marks the queue row 1. This
     * happens on one connection, closed at the end.
     */
    public static void updateCeDayActivityImageStatus(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_start_image_url", imageData.getRemoteImageUrl());
        cv.put("sync_status", 2);

        db.update("ce_survey_day_activity", cv, "id=" + imageData.getVisitImageTableId(), null);

        updateImageStatus(db, imageData.getId());
        closeConnection();
    }


    /**
     * Same as updateCeDayActivityImageStatus for the end image column.
     */
    public static void updateCeDayEndActivityImageStatus(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_end_image_url", imageData.getRemoteImageUrl());
        cv.put("sync_status", 2);
        db.update("ce_survey_day_activity", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Writes the check-in's start image URL and sets status 2, which queues it for
     * getDistributionCheckInDataList, then marks the queue row 1.
     */
    public static void updateDistributionImage(ImageData imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("day_start_image_url", imageData.getRemoteImageUrl());
        cv.put("sync_status", 2);
        db.update("check_in_distribution", cv, "id=" + imageData.getVisitImageTableId(), null);
        updateImageStatus(db, imageData.getId());
        closeConnection();
    }

    /**
     * Returns null when no shop has that id. A null Integer makes the clause "shop_id=null", which
     * also returns null.
     */
    public static String getShopName(Integer shopId) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        String where = " WHERE  shop_id=" + shopId;
        String query = "SELECT shop_title FROM shops" + where;
        String shopTitle = null;
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() > 0)
            c.moveToFirst();
        if (c.moveToFirst())
            shopTitle = c.getString(c.getColumnIndex("shop_title"));

        c.close();
        closeConnection();

        return shopTitle;

    }

    /**
     * Puts the image row at status 3, so the next filtered getNonSyncImagesList call skips it.
     */
    public void updateCorruptImageStatus(int id) {
        SQLiteDatabase db = DatabaseConnection.getConnection();

        ContentValues cv = new ContentValues();
        // The "all" mode of getNonSyncImagesList still returns status-3 rows, since it applies no
        // status filter.
        cv.put("sync_status", 3);
        db.update("image_facing_data_table", cv, "id= " + id, null);
        closeConnection();
    }

    /**
     * "all", in any case, returns every queue row whatever its status, 1 and 3 included; any other
     * string returns only the rows at status 2.
     */
    public ArrayList<ImageData> getNonSyncImagesList(String imageType) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ArrayList<ImageData> imageList = new ArrayList<ImageData>();
        Cursor c = null;
        if (imageType.equalsIgnoreCase("all")) {

            c = db.query("image_facing_data_table", new String[]{"*"}, null, null, null, null, null);
        } else {
            c = db.query("image_facing_data_table", new String[]{"*"}, "sync_status = 2", null, null, null, null);
        }

        if (c.getCount() > 0)
            c.moveToFirst();
        while (!c.isAfterLast()) {

            ImageData imageData = new ImageData();
            imageData.setId(c.getInt(c.getColumnIndex("id")));
            imageData.setVisitImageTableId(c.getInt(c.getColumnIndex("visit_image_table_id")));
            imageData.setShopId(c.getInt(c.getColumnIndex("shop_id_column")));
            imageData.setVisitId(c.getInt(c.getColumnIndex("visit_id")));
            imageData.setImageUrl(c.getString(c.getColumnIndex("local_image_url")));
            imageData.setRemoteImageUrl(c.getString(c.getColumnIndex("remote_image_url")));
            imageData.setImageType(c.getInt(c.getColumnIndex("image_type")));
            // The image is added before setSyncStatus runs, which makes no difference, because the
            // list holds the same object.
            imageList.add(imageData);
            imageData.setSyncStatus(c.getInt(c.getColumnIndex("sync_status")));
            c.moveToNext();
        }
        c.close();
        closeConnection();
        return imageList;
    }
    /**
     * Sets every random image at 2 to 1 in one update, whether or not a previous read returned it.
     */
    public static void updateRandomImagesData() {

        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        db.update("random_images", cv, "sync_status = 2", null);
        closeConnection();

    }

    /**
     * Stores the profile, identity-card and checkbook image URLs against the current user id from
     * UserPreferences. The return value is the row id, or -1 when the insert fails.
     */
    public static long insertUserImageData(Context mContext, UpdateProfile imageData) {
        SQLiteDatabase db = DatabaseConnection.getConnection();
        ContentValues cv = new ContentValues();
        cv.put("user_id", UserPreferences.getPreferences().getUserId(mContext));
        cv.put("image_url", imageData.getImageUrl());
        cv.put("cnic_image_url", imageData.getCnicImageUrl());
        cv.put("checkbook_image_url", imageData.getCheckbookImageUrl());
        long id = db.insert("user_data", null, cv);
        closeConnection();
        return id;

    }
}

/*
 * Persists session and reference data in the context's default SharedPreferences through one
 * shared accessor object, with a getter and a setter for each value. Each key is the text of a
 * string resource looked up through the given Context, so a getter and its setter meet only
 * because they pass the same resource id. Scalars are stored natively with a fallback when absent
 * (-1 for numbers, false for flags, empty string for text), while objects and lists are turned
 * into JSON with Gson on save and parsed back on read. No value is cached in fields: every call
 * reads or writes the preference store afresh, so that store is the only state the methods share.
 */
package com.norlanex.nestleapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Bank;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.Configuration;
import com.norlanex.nestleapp.bo.Event;
import com.norlanex.nestleapp.bo.Location;
import com.norlanex.nestleapp.bo.Remarks;
import com.norlanex.nestleapp.bo.Surveyor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Holds no per-instance state, so every method works only on the preference store reached through
 * the Context passed in; the single instance just gives callers one object to reach the accessors
 * through.
 */
public class UserPreferences {

    /**
     * Stays null until the first getPreferences call creates it, then is kept for the life of the
     * process.
     */
    private static UserPreferences instance = null;

    /**
     * Lazily builds the instance on the first call and hands back that same object on each later
     * call in the process.
     */
    public static UserPreferences getPreferences() {
        if (instance == null)
            instance = new UserPreferences();
        return instance;
    }

    /**
     * Serializes the whole Surveyor with Gson into one JSON string under the surveyor key,
     * replacing any earlier one. apply() updates the in-memory store at once and writes to disk in
     * the background. Passing null stores the text null, which getSurveyor then parses back to
     * null.
     */
    public void saveSurveyor(Context context, Surveyor surveyor) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(surveyor);
        editor.putString(context.getString(R.string.surveyor), json);
        editor.apply();
    }

    public Surveyor getSurveyor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // When nothing is stored, the fallback is the JSON of a freshly constructed Surveyor, so a
        // first read yields a default Surveyor rather than null. A new Gson object is built on
        // every call.
        String data = preferences.getString(context.getString(R.string.surveyor), gson.toJson(new Surveyor()));
        return gson.fromJson(data, Surveyor.class);
    }

    public int getUserId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when no id has been stored, so callers can test for -1 as "not yet set". A
        // value saved under the same resource key with another type would make getInt throw
        // ClassCastException, so each key must keep one type.
        return preferences.getInt(context.getString(R.string.id), -1);
    }

    public void setUserId(Context context, int userId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.id), userId).apply();
    }

    public String getUserCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string, not null, signals that no code has been saved, so callers should test
        // isEmpty rather than null.
        return preferences.getString(context.getString(R.string.code), "");
    }

    public void setUserCode(Context context, String code) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.code), code).apply();
    }

    public boolean isUserLogin(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install or cleared app data reads as logged out until
        // setUserLogin(true) runs.
        return preferences.getBoolean(context.getString(R.string.super_login), false);
    }

    public void setUserLogin(Context context, boolean status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.super_login), status).apply();
    }

    public String getUserName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no name has been saved.
        return preferences.getString(context.getString(R.string.name), "");
    }

    public void setUserName(Context context, String name) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.name), name).apply();
    }

    public String getUserPhone(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getString(R.string.phone), "");
    }

    public void setUserPhone(Context context, String phone) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the other setters, this one uses commit(), which writes to disk on the calling
        // thread before returning. Its boolean success flag is not read.
        preferences.edit().putString(context.getString(R.string.phone), phone).commit();
    }

    public int getShopId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no shop has been stored; a real shop id is whatever the caller saved through
        // setShopId.
        return preferences.getInt(context.getString(R.string.shop_id), -1);
    }

    public void setShopId(Context context, int shopId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.shop_id), shopId).apply();
    }

    public int getRouteId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Route id follows the same -1 fallback as the shop id, kept under its own key, so both
        // can be held at once.
        return preferences.getInt(context.getString(R.string.route_id), -1);
    }

    public void setRouteId(Context context, int routeId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.route_id), routeId).apply();
    }

    public String getShopName(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no shop name has been saved.
        return preferences.getString(context.getString(R.string.shop_name), "");
    }

    public void setShopName(Context context, String shopName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.shop_name), shopName).apply();
    }


    public long getInterceptionId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Interception, break, survey, day-activity and selfie ids are stored as long values.
        // getLong and putLong must stay paired on these keys, since the store keeps the type a
        // value was written with.
        return preferences.getLong(context.getString(R.string.interception_id), -1);
    }

    public void setInterceptionId(Context context, long id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(context.getString(R.string.interception_id), id).apply();
    }

    public boolean isOnBreak(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so with nothing stored the user is treated as not on a break.
        return preferences.getBoolean(context.getString(R.string.is_break), false);
    }

    public void setOnBreak(Context context, boolean isBreak) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.is_break), isBreak).apply();
    }

    public long getBreakId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The break id lives under the break_text resource key. That resource text must differ
        // from every other key used here, or the two values would overwrite each other.
        return preferences.getLong(context.getString(R.string.break_text), -1);
    }

    public void setBreakId(Context context, long breakId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(context.getString(R.string.break_text), breakId).apply();
    }


    public long getSurveyId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no survey id has been stored.
        return preferences.getLong(context.getString(R.string.survey_id), -1);
    }

    public void setSurveyId(Context context, long surveyId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(context.getString(R.string.survey_id), surveyId).apply();
    }

    public long getDayActivityId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no day-activity id has been stored.
        return preferences.getLong(context.getString(R.string.day_activity_id), -1);
    }

    public void setDayActivityId(Context context, long dayActivityId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(context.getString(R.string.day_activity_id), dayActivityId).apply();
    }

    public Boolean isDayStarted(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The primitive from getBoolean is autoboxed, so this Boolean is never null; an absent key
        // gives false.
        return preferences.getBoolean(context.getString(R.string.day_start), false);
    }

    public void setDayStarted(Context context, boolean isDayStart) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.day_start), isDayStart).apply();
    }


    public void setInterceptionTargetCount(Context context, int count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.interception_target), count).apply();
    }

    public int getInterceptionTargetCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no target has been saved, which stays distinct from a saved target of 0.
        return preferences.getInt(context.getString(R.string.interception_target), -1);
    }

    public void setProdInterceptionTargetCount(Context context, int count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.prod_interception_target), count).apply();
    }

    public int getProdInterceptionTargetCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same -1 fallback as the general interception target, under a separate key, so the two
        // counts never overwrite each other.
        return preferences.getInt(context.getString(R.string.prod_interception_target), -1);
    }

    public void setQuestionnaireInterceptionTargetCount(Context context, int count) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored under the interested_interception_target key, so this setter and its getter must
        // keep using that same resource for the count to round-trip.
        preferences.edit().putInt(context.getString(R.string.interested_interception_target), count).apply();
    }

    public int getQuestionnaireInterceptionTargetCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(context.getString(R.string.interested_interception_target), -1);
    }


    public String getEmergencyNumbers(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // All numbers travel as one string, so any splitting into separate numbers is left to the
        // caller; an absent value reads as empty.
        return preferences.getString(context.getString(R.string.num_list), "");
    }

    public void setEmergencyNumbers(Context context, String numbers) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.num_list), numbers).apply();
    }


    public void saveConfigurations(Context context, Configuration configuration) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Gson writes the Configuration's fields into one JSON object, replacing any earlier saved
        // configuration as a whole rather than merging with it.
        String json = gson.toJson(configuration);
        editor.putString(context.getString(R.string.configurations), json);
        editor.apply();

    }

    public Configuration getConfigurations(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // With nothing saved the fallback is an empty string, for which Gson's fromJson returns
        // null, so callers get null until saveConfigurations has run. Stored text that is not
        // valid JSON for Configuration makes Gson throw a JsonSyntaxException instead.
        String data = preferences.getString(context.getString(R.string.configurations), "");
        return gson.fromJson(data, Configuration.class);
    }


    public void setStatusCode(Context context, int code) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.status_code), code).apply();
    }

    public int getStatusCode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no status code has been stored, so any code the caller saves, including 0, can
        // be told apart from "never set".
        return preferences.getInt(context.getString(R.string.status_code), -1);
    }


    public String getUpdateUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no URL has been stored.
        return preferences.getString(context.getString(R.string.url), "");
    }

    public void setUpdateUrl(Context context, String url) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.url), url).apply();
    }

    public String getErrorMessage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no message has been stored.
        return preferences.getString(context.getString(R.string.error_message), "");
    }

    public void setErrorMessage(Context context, String message) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.error_message), message).apply();
    }


    public String getInterceptionType(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no interception type has been stored.
        return preferences.getString(context.getString(R.string.interception_type), "");
    }

    public void setInterceptionType(Context context, String interceptionType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.interception_type), interceptionType).apply();
    }


    public String getUpdatedVersion(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no version text has been stored.
        return preferences.getString(context.getString(R.string.new_version), "");
    }

    public void setUpdatedVersion(Context context, String version) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(context.getString(R.string.new_version), version).apply();
    }

    public void saveRemarksList(Context context, ArrayList<Remarks> remarks) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // The list is written as a JSON array. For example, an empty list becomes [] and reads
        // back as an empty list, whereas a key that was never saved reads back as null.
        String json = gson.toJson(remarks);
        editor.putString(context.getString(R.string.remarks), json);
        editor.apply();
    }

    public ArrayList<Remarks> getRemarksList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(context.getString(R.string.remarks), "");
        // The anonymous TypeToken subclass keeps the full ArrayList<Remarks> type at runtime.
        // Passing ArrayList.class instead would lose the element type to erasure, and Gson would
        // fill the list with generic maps rather than Remarks objects.
        return gson.fromJson(json, new TypeToken<ArrayList<Remarks>>() {
        }.getType());
    }


    public void saveLocationRemarks(Context context, ArrayList<Remarks> remarks) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(remarks);
        // Location remarks use their own key, separate from the general and attendance remark
        // lists, so saving one list never replaces the others.
        editor.putString(context.getString(R.string.location_remarks), json);
        editor.apply();
    }

    public ArrayList<Remarks> getLocationRemarks(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // An empty-string fallback makes this return null until saveLocationRemarks has run, so
        // callers must handle null before iterating.
        String json = preferences.getString(context.getString(R.string.location_remarks), "");
        return gson.fromJson(json, new TypeToken<ArrayList<Remarks>>() {
        }.getType());
    }


    public void saveEventList(Context context, ArrayList<Event> events) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Saving replaces the whole stored event list; adding one event means reading the list,
        // changing it and saving it back.
        String json = gson.toJson(events);
        editor.putString(context.getString(R.string.events), json);
        editor.apply();
    }

    public ArrayList<Event> getEventList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(context.getString(R.string.events), "");
        // Returns null when nothing was saved; otherwise the Event objects come back in the order
        // they were saved, since a JSON array keeps order.
        return gson.fromJson(json, new TypeToken<ArrayList<Event>>() {
        }.getType());
    }


    public void saveCompetitionBrandList(Context context, ArrayList<Brand> brands) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Competition brands are kept apart from the brand and main brand ids stored as single
        // ints below.
        String json = gson.toJson(brands);
        editor.putString(context.getString(R.string.competition_brands), json);
        editor.apply();
    }

    public ArrayList<Brand> getCompetitionBrandList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(context.getString(R.string.competition_brands), "");
        // Returns null until a brand list has been saved, like the other list getters.
        return gson.fromJson(json, new TypeToken<ArrayList<Brand>>() {
        }.getType());
    }


    public void setShopLocation(Context context, Location location) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // The Location is stored as one JSON object, so all its fields are saved and restored
        // together.
        String json = gson.toJson(location);
        editor.putString(context.getString(R.string.shop_location), json);
        editor.apply();
    }

    public Location getShopLocation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String data = preferences.getString(context.getString(R.string.shop_location), "");
        // Returns null until setShopLocation has stored something, because the fallback is an
        // empty string rather than a default object as in getSurveyor.
        return gson.fromJson(data, Location.class);
    }


    public void setLocationRemark(Context context, int locationRemark) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This single int uses the location_remark key, which is distinct from the
        // location_remarks key holding the remark list, so the two do not collide.
        preferences.edit().putInt(context.getString(R.string.location_remark), locationRemark).apply();
    }

    public int getLocationRemark(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(context.getString(R.string.location_remark), -1);
    }

    public int getBrandId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no brand id has been stored.
        return preferences.getInt(context.getString(R.string.brand_id), -1);
    }

    public void setBrandId(Context context, int brandId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.brand_id), brandId).apply();
    }

    public int getMainBrandId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Main brand id is kept under its own key, so it and the brand id can hold different
        // values at once.
        return preferences.getInt(context.getString(R.string.main_brand_id), -1);
    }

    public void setMainBrandId(Context context, int brandId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.main_brand_id), brandId).apply();
    }


    public int getPrizeCount(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks "not stored", so a saved count of 0 remains distinguishable from a missing one.
        return preferences.getInt(context.getString(R.string.prize_count), -1);
    }

    public void setPrizeCount(Context context, int prizeCount) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.prize_count), prizeCount).apply();
    }

    public boolean isAlarmSet(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the flag has never been written.
        return preferences.getBoolean(context.getString(R.string.isAlarm), false);
    }

    public void setAlarm(Context context, boolean isAlarmSet) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean(context.getString(R.string.isAlarm), isAlarmSet).apply();
    }

    public long getSelfiImageId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The selfie image id is kept as a long under the selfiCount resource key, with -1 when
        // absent.
        return preferences.getLong(context.getString(R.string.selfiCount), -1);
    }

    public void setSelfiImageId(Context context, long selfiImageId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putLong(context.getString(R.string.selfiCount), selfiImageId).apply();
    }


    public void saveBankList(Context context, ArrayList<Bank> banks) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Saving replaces any earlier bank list as a whole; passing null stores the text null,
        // which reads back as null.
        String json = gson.toJson(banks);
        editor.putString(context.getString(R.string.bank_list), json);
        editor.apply();
    }

    public ArrayList<Bank> getBankList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(context.getString(R.string.bank_list), "");
        // Returns null both when nothing was saved and when null was saved, so callers cannot tell
        // those two cases apart.
        return gson.fromJson(json, new TypeToken<ArrayList<Bank>>() {
        }.getType());
    }

    public void saveAttendanceRemarks(Context context, ArrayList<Remarks> remarks) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        // Attendance remarks are held apart from the general and location remark lists, each with
        // its own key.
        String json = gson.toJson(remarks);
        editor.putString(context.getString(R.string.attendance_remarks), json);
        editor.apply();
    }

    public ArrayList<Remarks> getAttendanceRemarks(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(context.getString(R.string.attendance_remarks), "");
        // Returns null until saveAttendanceRemarks has run.
        return gson.fromJson(json, new TypeToken<ArrayList<Remarks>>() {
        }.getType());
    }

    public int getAttendanceRemarkId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 when no attendance remark has been chosen; it is stored as an int, separately from
        // the remark list above.
        return preferences.getInt(context.getString(R.string.attendance_remark_id), -1);
    }

    public void setAttendanceRemarkId(Context context, int remarkId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(context.getString(R.string.attendance_remark_id), remarkId).apply();
    }
}

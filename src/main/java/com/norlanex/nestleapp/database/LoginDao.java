package com.norlanex.nestleapp.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlanex.nestleapp.bo.AttemptedQuestion;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.BrandPromos;
import com.norlanex.nestleapp.bo.Campaign;
import com.norlanex.nestleapp.bo.CampaignItem;
import com.norlanex.nestleapp.bo.CeRoute;
import com.norlanex.nestleapp.bo.CeRouteShops;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.Field;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.bo.FormFields;
import com.norlanex.nestleapp.bo.Forms;
import com.norlanex.nestleapp.bo.Item;
import com.norlanex.nestleapp.bo.LoginData;
import com.norlanex.nestleapp.bo.Stwoptions;
import com.norlanex.nestleapp.bo.Tvc;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Static SQLite helpers. Methods that take a db argument run on the caller's connection and leave
 * opening and closing to the caller. The others open through getConnection and call
 * closeConnection before they return.
 */
public class LoginDao extends DatabaseConnection {

    /**
     * Every brand goes in with active set to "Y", whatever the source holds. Existing rows are not
     * cleared here; insertLoginRefreshData clears them first.
     */
    public static void insertBrandData(SQLiteDatabase db, ArrayList<Brand> brandList) {
        for (Brand brand : brandList) {
            ContentValues values = new ContentValues();
            values.put("title", brand.getTitle());
            values.put("brand_id", brand.getId());
            values.put("image_url", brand.getImageUrl());
            values.put("order_id", brand.getOrderId());
            values.put("active", "Y");
            values.put("current_active_brand", brand.getCurrentActiveBrand());
            db.insert("brands", null, values);
        }
    }

    /**
     * Routes are inserted as active without clearing older rows. Callers that replace the data
     * delete the table first.
     */
    public static void insertRouteData(SQLiteDatabase db, ArrayList<CeRoute> routeList) {
        for (CeRoute ceRoute : routeList) {
            ContentValues values = new ContentValues();
            values.put("route_id", ceRoute.getId());
            values.put("route_title", ceRoute.getTitle());
            values.put("active", "Y");
            db.insert("routes", null, values);
        }
    }

    /**
     * Each row links a route to a shop. getShopList joins on these pairs, so a shop that appears
     * in no pair is never listed.
     */
    public static void insertRouteShopsData(SQLiteDatabase db, ArrayList<CeRouteShops> routeShopList) {
        for (CeRouteShops ceRouteShop : routeShopList) {
            ContentValues values = new ContentValues();
            values.put("surveyor_route_id", ceRouteShop.getRouteId());
            values.put("shop_id", ceRouteShop.getShopId());
            db.insert("surveyor_shops", null, values);
        }
    }

    public static void insertShopsData(SQLiteDatabase db, ArrayList<CeShop> shopList) {
        for (CeShop ceShop : shopList) {
            ContentValues values = new ContentValues();
            values.put("shop_id", ceShop.getId());
            values.put("shop_title", ceShop.getTitle());
            values.put("address", ceShop.getAddress());
            values.put("longitude", ceShop.getLongitude());
            values.put("latitude", ceShop.getLatitude());
            db.insert("shops", null, values);
        }
    }

    public static void insertForm(SQLiteDatabase db, ArrayList<Forms> formsList) {
        for (Forms forms : formsList) {
            ContentValues values = new ContentValues();
            values.put("form_id", forms.getId());
            values.put("campaign_id", forms.getId());
            values.put("brand_id", forms.getBrandId());
            values.put("title", forms.getTitle());
            values.put("total_fields", forms.getTotalFields());
            values.put("order_id", forms.getOrderId());
            values.put("form_type", forms.getFormType());
            values.put("is_back_allowed", forms.getIsBackAllowed());
            db.insert("forms", null, values);
        }
    }

    public static void insertFormFields(SQLiteDatabase db, ArrayList<FormFields> formFieldsList) {
        for (FormFields formFields : formFieldsList) {
            ContentValues values = new ContentValues();
            values.put("id", formFields.getId());
            values.put("form_id", formFields.getFormId());
            values.put("field_id", formFields.getFieldId());
            values.put("field_type", formFields.getFieldType());
            values.put("order_id", formFields.getOrderId());
            values.put("required", formFields.getRequired());
            db.insert("form_fields", null, values);
        }
    }

    public static void insertFieldsData(SQLiteDatabase db, ArrayList<Field> fieldsList) {
        for (Field fields : fieldsList) {
            ContentValues values = new ContentValues();
            values.put("filed_id", fields.getId());
            values.put("title", fields.getTitle());
            values.put("field_type", fields.getFieldType());
            values.put("field_length", fields.getFieldLength());
            values.put("data_type", fields.getDataType());
            // A null default is left out of the insert, so the column takes the table's default
            // instead of an explicit value.
            if (fields.getDefaultValue() != null) {
                values.put("default_value", fields.getDefaultValue());
            }
            db.insert("fileds", null, values);
        }
    }

    public static void insertFieldValues(SQLiteDatabase db, ArrayList<FieldValues> fieldValuesList) {
        for (FieldValues fieldValues : fieldValuesList) {
            ContentValues values = new ContentValues();
            values.put("field_value_id", fieldValues.getId());
            values.put("title", fieldValues.getTitle());
            values.put("form_field_id", fieldValues.getFormFieldId());
            values.put("order_id", fieldValues.getOrderId());
            values.put("conditional_id", fieldValues.getConditionalFieldId());
            db.insert("field_values", null, values);
        }
    }

    public static void insertTvcList(SQLiteDatabase db, ArrayList<Tvc> tvcList) {
        for (Tvc tvc : tvcList) {
            ContentValues values = new ContentValues();
            values.put("brand_id", tvc.getBrandId());
            values.put("url", tvc.getUrl());
            db.insert("tvcs_list", null, values);
        }
    }

    /**
     * Unlike the refresh inserts, this opens and closes its own connection and always wipes
     * brand_promos first. An empty list leaves the table empty instead of keeping the old promos.
     */
    public static void insertBrandPromo(ArrayList<BrandPromos> brandPromosList) {
        SQLiteDatabase db = getConnection();
        db.delete("brand_promos", null, null);
        for (BrandPromos brandPromos : brandPromosList) {
            ContentValues values = new ContentValues();
            values.put("brand_id", brandPromos.getBrandId());
            values.put("image_url", brandPromos.getImageUrl());
            values.put("promo_type", brandPromos.getPromoType());
            values.put("order_id", brandPromos.getOrderId());
            values.put("active", "Y");
            db.insert("brand_promos", null, values);
        }
        closeConnection();
    }

    /**
     * Stamps the end time on the newest break row, picked by the highest id. With no break rows,
     * breakId stays -1, so the update matches only a row whose id is -1, which normally leaves the
     * table unchanged.
     */
    public static void updateBreakRecord(String timeStr) {
        String breakRecordQuery, updateQuery;
        SQLiteDatabase db = getConnection();
        ContentValues values = new ContentValues();
        int breakId = -1;
        Cursor cr;
        values.put("break_end_time", timeStr);
        breakRecordQuery = "SELECT id FROM ce_survey_day_breaks ORDER BY id DESC LIMIT 1";
        cr = db.rawQuery(breakRecordQuery, null);
        // moveToFirst runs only when rows exist. On an empty cursor isAfterLast is already true,
        // so the loop below is skipped. The same pattern is used in every query method here.
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        while (!cr.isAfterLast()) {
            breakId = cr.getInt(cr.getColumnIndex("id"));
            cr.moveToNext();
        }
        cr.close();
        updateQuery = "id=" + breakId;
        db.update("ce_survey_day_breaks", values, updateQuery, null);
        closeConnection();
    }

    /**
     * A routeId of -1 or below lists the shops on every route. Any other value limits the list to
     * that route. DISTINCT is needed because a shop linked to several routes would otherwise
     * appear once per route.
     */
    public static ArrayList<CeShop> getShopList(int routeId) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<CeShop> shopList = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();
        if (routeId > -1) {
            queryBuilder.append("SELECT DISTINCT shops.shop_id,shop_title,shops.latitude as latitude, shops.longitude as longitude  FROM routes ,shops,surveyor_shops   WHERE routes.route_id=surveyor_shops.surveyor_route_id AND shops.shop_id=surveyor_shops.shop_id AND routes.route_id = "
                    + routeId);
        } else {
            queryBuilder.append("SELECT DISTINCT shops.shop_id as shop_id,shop_title,shops.latitude as latitude, shops.longitude as longitude  FROM routes ,shops,surveyor_shops   WHERE routes.route_id=surveyor_shops.surveyor_route_id AND shops.shop_id=surveyor_shops.shop_id ");
        }
        query = queryBuilder.toString();
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        CeShop ceShop;
        while (!cr.isAfterLast()) {
            ceShop = new CeShop();
            ceShop.setId(cr.getInt(cr.getColumnIndex("shop_id")));
            ceShop.setTitle(cr.getString(cr.getColumnIndex("shop_title")));
            ceShop.setLatitude(cr.getString(cr.getColumnIndex("latitude")));
            ceShop.setLongitude(cr.getString(cr.getColumnIndex("longitude")));
            shopList.add(ceShop);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return shopList;
    }

    public static ArrayList<CeRoute> getRouteList() {
        String query;
        ArrayList<CeRoute> routeList;
        SQLiteDatabase db = getConnection();
        routeList = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT route_id,route_title FROM routes;");
        query = queryBuilder.toString();
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        CeRoute ceRoute;
        while (!cr.isAfterLast()) {
            ceRoute = new CeRoute();
            ceRoute.setId(cr.getInt(cr.getColumnIndex("route_id")));
            ceRoute.setTitle(cr.getString(cr.getColumnIndex("route_title")));
            routeList.add(ceRoute);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return routeList;
    }

    /**
     * String.valueOf turns a null promoStr into the text "null", so a null argument matches only
     * rows whose type is that literal.
     */
    public static ArrayList<BrandPromos> getBrandPromosList(String promoStr) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<BrandPromos> brandPromosList = new ArrayList<>();
        query = "SELECT brand_id,image_url,promo_type,order_id,active FROM brand_promos WHERE promo_type=?";
        Cursor cr;
        cr = db.rawQuery(query, new String[]{String.valueOf(promoStr)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        BrandPromos brandPromos;
        while (!cr.isAfterLast()) {
            brandPromos = new BrandPromos();
            brandPromos.setBrandId(cr.getInt(cr.getColumnIndex("brand_id")));
            brandPromos.setImageUrl(cr.getString(cr.getColumnIndex("image_url")));
            brandPromos.setPromoType(cr.getString(cr.getColumnIndex("promo_type")));
            brandPromos.setOrderId(cr.getInt(cr.getColumnIndex("order_id")));
            brandPromosList.add(brandPromos);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return brandPromosList;
    }

    public static ArrayList<Brand> getBrandList() {
        SQLiteDatabase db = getConnection();
        ArrayList<Brand> brandList = new ArrayList<>();
        String query = "SELECT brand_id,title,image_url,order_id,current_active_brand FROM brands";
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Brand brand;
        while (!cr.isAfterLast()) {
            brand = new Brand();
            brand.setId(cr.getInt(cr.getColumnIndex("brand_id")));
            brand.setTitle(cr.getString(cr.getColumnIndex("title")));
            brand.setImageUrl(cr.getString(cr.getColumnIndex("image_url")));
            brand.setOrderId(cr.getInt(cr.getColumnIndex("order_id")));
            brand.setCurrentActiveBrand(cr.getString(cr.getColumnIndex("current_active_brand")));
            brandList.add(brand);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return brandList;
    }

    /**
     * Only form_id is filled in each returned Forms, and the list is sorted by order_id ascending.
     */
    public static ArrayList<Forms> getFormWithType(String type) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<Forms> formLists = new ArrayList<>();
        query = "SELECT form_id FROM forms WHERE  form_type=? ORDER BY order_id ASC";
        Cursor cr;
        cr = db.rawQuery(query, new String[]{String.valueOf(type)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Forms form;
        while (!cr.isAfterLast()) {
            form = new Forms();
            form.setId(cr.getInt(cr.getColumnIndex("form_id")));
            formLists.add(form);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return formLists;
    }

    /**
     * Returns forms of every type for the brand, sorted by order_id, with only the id set.
     */
    public static ArrayList<Forms> getMainForm(int id) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<Forms> formLists = new ArrayList<>();
        query = "SELECT form_id FROM forms WHERE  brand_id=" + id + " ORDER BY order_id ASC";
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Forms form;
        while (!cr.isAfterLast()) {
            form = new Forms();
            form.setId(cr.getInt(cr.getColumnIndex("form_id")));
            formLists.add(form);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return formLists;
    }

    /**
     * Combines the brand and type filters. Only form_id is filled.
     */
    public static ArrayList<Forms> getForm(int id, String type) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<Forms> formLists = new ArrayList<>();
        query = "SELECT form_id FROM forms WHERE brand_id=" + id + " AND form_type= ? ORDER BY order_id ASC";
        Cursor cr;
        cr = db.rawQuery(query, new String[]{String.valueOf(type)});
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Forms form;
        while (!cr.isAfterLast()) {
            form = new Forms();
            form.setId(cr.getInt(cr.getColumnIndex("form_id")));
            formLists.add(form);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return formLists;
    }

    /**
     * Returns null when no form has this id. If several rows match, the value from the last row is
     * returned.
     */
    public static String getFormBackAllowed(int form_id) {
        String query;
        SQLiteDatabase db = getConnection();
        String isBackAllowed = null;
        query = "SELECT is_back_allowed FROM forms where form_id=" + form_id;
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        while (!cr.isAfterLast()) {
            isBackAllowed = cr.getString(cr.getColumnIndex("is_back_allowed"));
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return isBackAllowed;
    }

    /**
     * Lists the fields of one form in form_fields.order_id order. The brand filter returns nothing
     * when the form belongs to another brand. f_type, the form-level field_type, is stored as the
     * field status and is kept apart from the field's own field_type.
     */
    public static ArrayList<Field> getFieldList(int formId, int brandId) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<Field> filedLists = new ArrayList<>();
        query = "SELECT fileds.filed_id as filed_id ,fileds.title as title ,fileds.field_type as field_type,form_fields.field_type as f_type,fileds.field_length as field_length,fileds.data_type as data_type,form_fields.required as required  ,fileds.default_value as default_value FROM forms,form_fields,fileds  WHERE forms.form_id=form_fields.form_id  AND form_fields.field_id=fileds.filed_id  AND form_fields.form_id="
                + formId + " AND forms.brand_id=" + brandId + " order by form_fields.order_id";
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Field field;
        while (!cr.isAfterLast()) {
            field = new Field();
            field.setId(cr.getInt(cr.getColumnIndex("filed_id")));
            field.setTitle(cr.getString(cr.getColumnIndex("title")));
            field.setFieldType(cr.getString(cr.getColumnIndex("field_type")));
            field.setFieldLength(cr.getInt(cr.getColumnIndex("field_length")));
            field.setDataType(cr.getString(cr.getColumnIndex("data_type")));
            field.setFieldStatus(cr.getString(cr.getColumnIndex("f_type")));
            field.setRequired(cr.getString(cr.getColumnIndex("required")));
            field.setDefaultValue(cr.getString(cr.getColumnIndex("default_value")));
            filedLists.add(field);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return filedLists;
    }

    /**
     * Keeps only conditional ids above 0. A value that has no follow-up question, stored as 0 or
     * read as 0, gives an empty list. Normally the list holds at most one entry, because
     * field_value_id picks a single value.
     */
    public static ArrayList<AttemptedQuestion> getConditionalQuestionList(int fieldValueId) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<AttemptedQuestion> conditionalQuestionList = new ArrayList<>();
        query = "select field_values.conditional_id from field_values where field_values.field_value_id ="
                + fieldValueId;
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        AttemptedQuestion conditionalQuestion;
        while (!cr.isAfterLast()) {
            conditionalQuestion = new AttemptedQuestion();
            conditionalQuestion.setConditionalQuestionId(cr.getInt(
                    cr.getColumnIndex("conditional_id")));
            // A conditional id of 0 or below means no follow-up question, so it is not returned.
            if (conditionalQuestion.getConditionalQuestionId() > 0) {
                conditionalQuestionList.add(conditionalQuestion);
            }
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return conditionalQuestionList;
    }

    /**
     * Returns only the first matching row, or null when the form, brand and field do not match.
     * Unlike getFieldList, required and default_value are not read here.
     */
    public static Field getSingleField(int formId, int brandId, int fieldId) {
        String query;
        SQLiteDatabase db = getConnection();
        Field field = null;
        query = "SELECT fileds.filed_id as filed_id ,fileds.title as title ,fileds.field_type as field_type,form_fields.field_type as f_type,fileds.field_length as field_length,fileds.data_type as data_type    FROM forms,form_fields,fileds  WHERE forms.form_id=form_fields.form_id  AND form_fields.field_id=fileds.filed_id  AND form_fields.form_id="
                + formId + " AND forms.brand_id=" + brandId + " AND fileds.filed_id=" + fieldId;
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        if (!cr.isAfterLast()) {
            field = new Field();
            field.setId(cr.getInt(cr.getColumnIndex("filed_id")));
            field.setTitle(cr.getString(cr.getColumnIndex("title")));
            field.setFieldType(cr.getString(cr.getColumnIndex("field_type")));
            field.setFieldLength(cr.getInt(cr.getColumnIndex("field_length")));
            field.setDataType(cr.getString(cr.getColumnIndex("data_type")));
            field.setFieldStatus(cr.getString(cr.getColumnIndex("f_type")));
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return field;
    }

    /**
     * Each value is read for the form_fields row that links fieldId to formId. GROUP BY
     * field_value_id keeps one row per value because the join can yield the same value more than
     * once. Rows come back in field_values.order_id order.
     */
    public static ArrayList<FieldValues> getFieldValueList(int fieldId, int formId) {
        String query;
        SQLiteDatabase db = getConnection();
        ArrayList<FieldValues> filedValueLists = new ArrayList<>();
        query = "SELECT DISTINCT field_values.field_value_id,field_values.title,field_values.conditional_id From field_values,fileds,form_fields WHERE field_values.form_field_id=form_fields.id AND form_fields.field_id="
                + fieldId + " AND form_fields.form_id = " + formId
                + " GROUP by field_values.field_value_id order by field_values.order_id";

        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        FieldValues filedValues;
        while (!cr.isAfterLast()) {
            filedValues = new FieldValues();
            filedValues.setId(cr.getInt(cr.getColumnIndex("field_value_id")));
            filedValues.setTitle(cr.getString(cr.getColumnIndex("title")));
            filedValues.setConditionalFieldId(cr.getInt(cr.getColumnIndex("conditional_id")));
            filedValueLists.add(filedValues);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return filedValueLists;
    }

    /**
     * Gives one Brand per tvcs_list row. A brand with several videos appears several times, and a
     * brand with no video is left out.
     */
    public static ArrayList<Brand> getVideoDownloadBrandList() {
        SQLiteDatabase db = getConnection();
        ArrayList<Brand> brandList = new ArrayList<>();
        String query = "Select brands.brand_id  AS brand_id, tvcs_list.url  As  video_url  ,brands.image_url  AS  image_url From brands,tvcs_list Where brands.brand_id=tvcs_list.brand_id";
        Cursor cr;
        cr = db.rawQuery(query, null);
        if (cr.getCount() > 0) {
            cr.moveToFirst();
        }
        Brand brand;
        while (!cr.isAfterLast()) {
            brand = new Brand();
            brand.setId(cr.getInt(cr.getColumnIndex("brand_id")));
            brand.setImageUrl(cr.getString(cr.getColumnIndex("image_url")));
            brand.setVideoUrl(cr.getString(cr.getColumnIndex("video_url")));
            brandList.add(brand);
            cr.moveToNext();
        }
        cr.close();
        closeConnection();
        return brandList;
    }

    public static void insertCampaignData(SQLiteDatabase db, Campaign campaignObj) {
        ContentValues values = new ContentValues();
        values.put("id", campaignObj.getId());
        values.put("brand_id", campaignObj.getBrandId());
        values.put("title", campaignObj.getTitle());
        // A null description is left out of the insert, so the column keeps its table default.
        if (campaignObj.getDescription() != null) {
            values.put("description", campaignObj.getDescription());
        }
        values.put("price", campaignObj.getPrice());
        values.put("active", campaignObj.getStatus());
        db.insert("campaigns", null, values);
    }

    public static void insertItem(SQLiteDatabase db, ArrayList<Item> list) {
        for (Item obj : list) {
            ContentValues values = new ContentValues();
            values.put("id", obj.getId());
            values.put("title", obj.getTitle());
            values.put("unit_price", obj.getUnitPrice());
            db.insert("items", null, values);
        }
    }

    public static void insertCampaignItem(SQLiteDatabase db, ArrayList<CampaignItem> list) {
        for (CampaignItem obj : list) {
            ContentValues values = new ContentValues();
            values.put("id", obj.getId());
            values.put("campaign_id", obj.getCampaignId());
            values.put("item_id", obj.getItemId());
            values.put("qty", obj.getQuantity());
            db.insert("campaign_items", null, values);
        }
    }

    /**
     * Empties every table listed in sqlite_master but keeps the tables themselves. Because
     * sqlite_sequence is skipped, autoincrement counters survive, and new rows keep numbering
     * after the ids that were cleared.
     */
    public static void removeAllTablesData() {
        SQLiteDatabase db = getConnection();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
        List<String> tables = new ArrayList<>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        for (String table : tables) {
            // sqlite_sequence is SQLite's internal autoincrement table
            if (table.equalsIgnoreCase("sqlite_sequence"))
                continue;
            String deleteQuery = "DELETE FROM " + table;
            db.execSQL(deleteQuery);
        }
        closeConnection();
    }

    /**
     * Each table is replaced only when the login payload carries a non-null, non-empty list for
     * it. A missing or empty list keeps the rows already stored, so the tables can hold data from
     * different refreshes. The caller owns db, and nothing here opens or closes it.
     */
    public static void insertLoginRefreshData(SQLiteDatabase db, LoginData loginData, Activity activity) {
        if (loginData.getBrands() != null && !loginData.getBrands().isEmpty()) {
            db.delete("brands", null, null);
            insertBrandData(db, loginData.getBrands());
        }
        if (loginData.getCeRoutes() != null && !loginData.getCeRoutes().isEmpty()) {
            db.delete("routes", null, null);
            insertRouteData(db, loginData.getCeRoutes());
        }
        if (loginData.getCeRouteShopsList() != null && !loginData.getCeRouteShopsList().isEmpty()) {
            db.delete("surveyor_shops", null, null);
            insertRouteShopsData(db, loginData.getCeRouteShopsList());
        }
        if (loginData.getCeShops() != null && !loginData.getCeShops().isEmpty()) {
            db.delete("shops", null, null);
            insertShopsData(db, loginData.getCeShops());
        }
        if (loginData.getForms() != null && !loginData.getForms().isEmpty()) {
            db.delete("forms", null, null);
            insertForm(db, loginData.getForms());
        }
        if (loginData.getFormFields() != null && !loginData.getFormFields().isEmpty()) {
            db.delete("form_fields", null, null);
            insertFormFields(db, loginData.getFormFields());
        }
        if (loginData.getField() != null && !loginData.getField().isEmpty()) {
            db.delete("fileds", null, null);
            insertFieldsData(db, loginData.getField());
        }
        if (loginData.getFieldValues() != null && !loginData.getFieldValues().isEmpty()) {
            db.delete("field_values", null, null);
            insertFieldValues(db, loginData.getFieldValues());
        }
        if (loginData.getTvcsList() != null && !loginData.getTvcsList().isEmpty()) {
            db.delete("tvcs_list", null, null);
            insertTvcList(db, loginData.getTvcsList());
        }
        if (loginData.getItems() != null && !loginData.getItems().isEmpty()) {
            db.delete("items", null, null);
            insertItem(db, loginData.getItems());
        }
        if (loginData.getCampaignItems() != null && !loginData.getCampaignItems().isEmpty()) {
            db.delete("campaign_items", null, null);
            insertCampaignItem(db, loginData.getCampaignItems());
        }
        if (loginData.getCampaign() != null) {
            db.delete("campaigns", null, null);
            insertCampaignData(db, loginData.getCampaign());
        }
        // The prize table is cleared and reloaded only when options arrive. The extra non-winning
        // row is therefore added only in that case.
        if (loginData.getStwoptions() != null && !loginData.getStwoptions().isEmpty()) {
            db.delete("prize", null, null);
            insertPrize(db, loginData.getStwoptions(), activity);
        }
    }

    /**
     * Every prize row is stamped with today's date from AppController. The non-winning row always
     * goes in after the listed options, with prize_id -1 and available 0, so it never clashes with
     * a real option id.
     */
    public static void insertPrize(SQLiteDatabase db, ArrayList<Stwoptions> list, Activity activity) {
        for (Stwoptions obj : list) {
            ContentValues values = new ContentValues();
            values.put("prize_id", obj.getId());
            values.put("title", obj.getTitle());
            values.put("icon", obj.getIcon());
            values.put("available", obj.getCount());
            values.put("shop_id", obj.getShopId());
            values.put("colour", obj.getColour());
            values.put("visit_date", AppController.getInstance().getTodayDate());
            values.put("win_description", obj.getWinDescription());
            values.put("detail_required", obj.getDetailRequired());
            db.insert("prize", null, values);
        }
        // A prize target is configured: add the non-winning entry as well
        if (UserPreferences.getPreferences().getConfigurations(activity).getPrizeTarget() != -1) {
            ContentValues values = new ContentValues();
            values.put("prize_id", -1);
            values.put("title", "BETTER LUCK NEXT");
            values.put("available", 0);
            values.put("visit_date", AppController.getInstance().getTodayDate());
            values.put("icon", "");
            values.put("colour", "81B622");
            values.put("win_description", "BETTER LUCK FOR BUMPER LUCKY DRAW");
            values.put("detail_required", "N");
            db.insert("prize", null, values);
        }
    }
}

/*
 * Static read and write helpers over the app's local SQLite database for forms, campaign items,
 * stock, survey answers, shop visits, events, brands and the prize wheel. Every method gets its
 * own handle from getConnection, runs one query or write, closes any cursor and then calls
 * closeConnection, so no cursor or handle is kept between calls. Reads share one shape. They move
 * to the first row only when there is one, then loop until isAfterLast. An empty cursor already
 * reports isAfterLast, so an empty result skips the loop and leaves each method's default value in
 * place.
 */
package com.norlanex.nestleapp.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.bo.Inventory;
import com.norlanex.nestleapp.bo.Item;
import com.norlanex.nestleapp.bo.Quantity;
import com.norlanex.nestleapp.bo.VisitedItem;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

import rubikstudio.library.model.LuckyItem;

public class LoadDataDao extends DatabaseConnection {


    /**
     * Returns the title of the last row with this form_id, since each pass of the loop overwrites
     * formName, or null when no form matches.
     */
    public static String getFormNameById(int formId) {
        SQLiteDatabase database = getConnection();
        String query = "SELECT title FROM forms where form_id =" + formId;

        String query1 = "" + query;
        Cursor cursor = database.rawQuery(query1, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        String formName = null;
        while (!cursor.isAfterLast()) {
            formName = cursor.getString(cursor.getColumnIndex("title"));
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return formName;

    }


    /**
     * inserts item_id, shop_id, route_id and item_type when survey done at any shop
     */
    public static void insertVisitedItem(VisitedItem visitedItem) {

        // Inserts one visited_items row per call with no duplicate check; isItemVisited is the
        // matching lookup over the same four columns.
        SQLiteDatabase database = getConnection();
        ContentValues contentValues = new ContentValues();
        contentValues.put("item_id", visitedItem.getItemId());
        contentValues.put("shop_id", visitedItem.getShopId());
        contentValues.put("route_id", visitedItem.getRouteId());
        contentValues.put("item_type", visitedItem.getItemType());
        database.insert("visited_items", null, contentValues);
        closeConnection();
    }


    /**
     * check whether the item of the given type was already visited at the same shop on the same route
     */
    public static boolean isItemVisited(int itemId, int itemType, int shopId, int routeId) {

        SQLiteDatabase database = getConnection();
        boolean isItemVisited = false;

        String query = "SELECT item_id,shop_id,route_id,item_type FROM visited_items WHERE item_id=" + itemId
                + " AND item_type=" + itemType + " AND  shop_id=" + shopId + " AND route_id=" + routeId;
        query = "" + query;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        // True once at least one row matches all four ids; further matches change nothing.
        while (!cursor.isAfterLast()) {

            isItemVisited = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return isItemVisited;
    }


    public static ArrayList<Item> getItemsList() {

        SQLiteDatabase database = getConnection();
        ArrayList<Item> itemList = new ArrayList<>();


        // The Item id is set from campaign_items.id, not items.id, so the list holds one entry per
        // campaign item. An item linked to two campaign rows appears twice with the same title and
        // price.
        String itemsQuery = "SELECT campaign_items.id AS id,items.title,items.unit_price From items,campaign_items"
                + " WHERE campaign_items.item_id = items.id";


        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            Item item = new Item();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setUnitPrice(cursor.getInt(cursor.getColumnIndex("unit_price")));
            itemList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return itemList;
    }



    /**
     * Reads the price from the first campaign whose active flag is 'Y'. Any other active campaigns
     * are ignored, and 0 is returned when none is active.
     */
    public static int getCashPrice() {
        SQLiteDatabase database = getConnection();

        String itemsQuery = " SELECT price FROM campaigns where active='Y'";

        String query = "" + itemsQuery;
        int price = 0;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            price = cursor.getInt(cursor.getColumnIndex("price"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return price;
    }


    /**
     * Uses the same first-active-campaign rule as getCashPrice, returning the title, or an empty
     * string when no campaign is active.
     */
    public static String getCampaignName() {
        SQLiteDatabase database = getConnection();

        String itemsQuery = " SELECT title FROM campaigns where active='Y'";

        String query = "" + itemsQuery;
        String campaignName = "";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            campaignName = cursor.getString(cursor.getColumnIndex("title"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return campaignName;
    }


    public static ArrayList<Inventory> getInventoryList() {

        SQLiteDatabase database = getConnection();
        ArrayList<Inventory> inventoryList = new ArrayList<>();

        // Joins each campaign item to its items row and to its day_activity_details rows. Only
        // details whose created_datetime falls on the same year, month and day as AppController's
        // current time are kept, so entries from earlier days are left out.
        String joinQuery = " WHERE campaign_items.item_id= items.id AND campaign_items.id = day_activity_details.campaign_item_id"
                + " AND strftime('%Y,%m,%d',day_activity_details.created_datetime)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')";


        // Grouping by campaign_items.id gives one row per campaign item, with today's summed
        // detail quantity as total_stock; a campaign item with no detail row today produces no row
        // at all.
        String itemsQuery = "SELECT items.title as title, SUM(day_activity_details.qty) AS total_stock, campaign_items.qty AS qty, campaign_items.id AS id"
                + " From day_activity_details,campaign_items,items" + joinQuery + " GROUP BY campaign_items.id";

        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            Inventory inventory = new Inventory();
            inventory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            inventory.setCampaignItemId(cursor.getInt(cursor.getColumnIndex("id")));
            int quantity = cursor.getInt(cursor.getColumnIndex("qty"));
            int totalStock = cursor.getInt(cursor.getColumnIndex("total_stock"));
            // The purchase count comes from SyncDataDao through the handle that is already open
            // and does not depend on the current row, so each item is charged its own qty times
            // the same count. Example: qty 2, count 5 and total_stock 30 give costOfStock 10 and
            // availableStock 20.
            int purchasedCount = SyncDataDao.getPurchaseStatusCount(3, true, database);
            int costOfStock = quantity * purchasedCount;
            int availableStock = totalStock - costOfStock;
            inventory.setAvailableStock(availableStock);
            inventory.setTotalStock(totalStock);
            // Sold stock is total minus available, which equals costOfStock; with the numbers
            // above it is 30 - 20 = 10.
            inventory.setSoldStock(totalStock - availableStock);
            inventoryList.add(inventory);
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return inventoryList;
    }


    /**
     * Returns the per-unit qty of one campaign item together with what is left of today's stock
     * for it, or null if the cursor has no row.
     */
    public static Quantity getCampaignItemQuantity(int campaignItemId) {

        Quantity quantity = null;

        SQLiteDatabase database = getConnection();

        String joinQuery = " WHERE campaign_items.id =day_activity_details.campaign_item_id AND campaign_items.id = " + campaignItemId +
                " AND strftime('%Y,%m,%d',day_activity_details.created_datetime)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')";

        // This aggregate has no GROUP BY, so SQLite returns a single row even when no detail row
        // matched today.
        String itemsQuery = "SELECT campaign_items.qty AS qty, SUM(day_activity_details.qty) AS total_qty"
                + " FROM campaign_items, day_activity_details" + joinQuery;

        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            quantity = new Quantity();
            int qty = cursor.getInt(cursor.getColumnIndex("qty"));
            int totalQty = cursor.getInt(cursor.getColumnIndex("total_qty"));
            int purchasedCount = SyncDataDao.getPurchaseStatusCount(3, true, database);
            int costOfStock = qty * purchasedCount;
            quantity.setQuantity(qty);
            // Uses the same rule as getInventoryList: qty 3, total_qty 40 and a purchase count of
            // 4 give 40 - 12 = 28 available.
            quantity.setAvailableQuantity(totalQty - costOfStock);
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return quantity;
    }


    /**
     * @param formId forms table id
     * @return form type
     */
    public static String getFormType(int formId) {

        // Returns an empty string, not null, when the form id has no row; only the first matching
        // row is read.
        String formType = "";
        SQLiteDatabase database = getConnection();

        String itemsQuery = " SELECT form_type FROM forms where form_id=" + formId;

        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            formType = cursor.getString(cursor.getColumnIndex("form_type"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return formType;
    }


    /**
     * Returns the form_id of the last MARKET_INTELLIGENCE form for the brand, or 0 when none
     * exists.
     */
    public static int getformId(int brandId) {

        int formId = 0;
        SQLiteDatabase database = getConnection();

        String itemsQuery = "Select form_id from forms where form_type = 'MARKET_INTELLIGENCE' and brand_id = '" + brandId + "'";

        String query = "" + itemsQuery;

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            formId = cursor.getInt(cursor.getColumnIndex("form_id"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return formId;
    }

    /**
     * Returns day_start_time of the ce_survey_day_activity row with this id, or an empty string
     * when there is none.
     */
    public static String getDayActivityStartTime(long dayActivityId) {

        String dayStartTime = "";
        SQLiteDatabase database = getConnection();

        String itemsQuery = " SELECT day_start_time FROM ce_survey_day_activity where id='" + dayActivityId + "'";

        String query = "" + itemsQuery;

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            dayStartTime = cursor.getString(cursor.getColumnIndex("day_start_time"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return dayStartTime;
    }


    /**
     * Looks up the stored answer for one field of one form in one survey and returns the first
     * match, or null. isCategoryVisited runs the same query but only reports whether a row exists.
     */
    public static String getSkuValue(long surveyId, int formId, int fieldId) {

        String value = null;
        SQLiteDatabase database = getConnection();

        String itemsQuery = " SELECT value FROM ce_survey_detail WHERE ce_survey_id = " + surveyId + " AND form_id = " + formId +
                " AND field_id = " + fieldId;

        String query = "" + itemsQuery;

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            value = cursor.getString(cursor.getColumnIndex("value"));

            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return value;

    }

    /**
     * Collects every field_id and value pair saved for the form in this survey, in cursor order;
     * the list is empty, never null, when nothing was saved.
     */
    public static ArrayList<CeSurveyDetail>  getFormDataValues(long surveyId, int formId) {

        SQLiteDatabase database = getConnection();
        ArrayList<CeSurveyDetail> formDetail = new ArrayList<>();

        String itemsQuery = " SELECT field_id, value FROM ce_survey_detail WHERE ce_survey_id = " + surveyId + " AND form_id = " + formId;

        String query = "" + itemsQuery;

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            CeSurveyDetail ceSurveyDetail = new CeSurveyDetail();
            ceSurveyDetail.setFieldId(cursor.getInt(cursor.getColumnIndex("field_id")));
            ceSurveyDetail.setValue(cursor.getString(cursor.getColumnIndex("value")));
            formDetail.add(ceSurveyDetail);
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return formDetail;

    }

    /**
     * @param surveyId-
     *            ce_surveys table's id.
     * @param formId-
     *            forms table id,
     *            check for category visited or not
     */
    public static boolean isCategoryVisited(long surveyId, int formId, int fieldId) {
        // A row counts even if its value is empty or null, since only its presence is tested.
        SQLiteDatabase database = getConnection();
        boolean isCategoryVisited = false;

        String itemsQuery = " SELECT value FROM ce_survey_detail WHERE ce_survey_id = " + surveyId + " AND form_id = " + formId +
                " AND field_id = " + fieldId;

        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            isCategoryVisited = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return isCategoryVisited;

    }



    public static ArrayList<Inventory> getStockList(String interceptionType) {

        SQLiteDatabase database = getConnection();
        ArrayList<Inventory> inventoryList = new ArrayList<>();

        // Sums ce_survey_detail values per field for surveys with the given interception type,
        // limited to details created on the current day, and labels each sum with its fileds
        // title. Only the interception type is bound as an argument; the date comes from
        // AppController.
        String itemsQuery = "SELECT fileds.title AS title, SUM (value) AS total_stock From ce_surveys,ce_survey_detail,fileds"
                + " WHERE ce_surveys.interception_type = ? AND ce_surveys.id = ce_survey_detail.ce_survey_id"
                + " AND fileds.filed_id = ce_survey_detail.field_id"
                + " AND strftime('%Y,%m,%d',ce_survey_detail.created_datetime)=strftime('%Y,%m,%d','" + AppController.getInstance().getCurrentTime() + "')"
                + " group by ce_survey_detail.field_id";

        String query = "" + itemsQuery;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(interceptionType)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            Inventory inventory = new Inventory();
            inventory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            int totalStock = cursor.getInt(cursor.getColumnIndex("total_stock"));
            inventory.setTotalStock(totalStock);
            inventoryList.add(inventory);
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return inventoryList;
    }



    /**
     * Returns the remark_id of the last ce_sync_shop row for this activity, route and shop, or 0
     * when no row matches.
     */
    public static int getShopRemarkId(int activityId, int routeId, int shopId) {
        SQLiteDatabase database = getConnection();
        int remarkId = 0;


        String query = "SELECT remark_id FROM ce_sync_shop WHERE activity_id = " + activityId
                + " AND route_id = " + routeId + " AND shop_id = " + shopId;

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            remarkId = cursor.getInt(cursor.getColumnIndex("remark_id"));
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return remarkId;
    }


    public static boolean isEventExist(int shopId, String eventTitle) {
        SQLiteDatabase database = getConnection();

        boolean isEventExist = false;
        // The title is passed as a bound argument while the shop id is joined into the text. The
        // result is true when at least one event with that exact title exists for the shop.
        String query = "SELECT title FROM events WHERE shop_id=" + shopId + " AND title=?";

        query = "" + query;
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventTitle)});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {

            isEventExist = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return isEventExist;

    }

    /**
     * Only the id, title and image URL are copied into the Brand; null is returned when the brand
     * id has no row.
     */
    public static Brand getSelectedBrand(int brandId) {
        SQLiteDatabase database = getConnection();

        String query = "SELECT brand_id,title,image_url,order_id,current_active_brand FROM brands WHERE brand_id = " + brandId;
        query = "" + query;
        Brand brand = null;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        if (!cursor.isAfterLast()) {
            brand = new Brand();
            brand.setId(cursor.getInt(cursor.getColumnIndex("brand_id")));
            brand.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            brand.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return brand;
    }


    /**
     * Builds prize wheel data from every prize row. When isQuantity is false, each prize becomes
     * one fully described LuckyItem that carries its available count. When it is true, items carry
     * only prizeId and repeat by availability, so available values of 2 and 1 give three entries,
     * and 0 or a negative value gives none.
     */
    public static ArrayList<LuckyItem> getPrizeItems(boolean isQuantity) {
        SQLiteDatabase database = getConnection();
        ArrayList<LuckyItem> prizeList = new ArrayList<>();
        String query = " SELECT * From prize ";

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            if (!isQuantity) {
                LuckyItem item = new LuckyItem();
                item.secondaryText = cursor.getString(cursor.getColumnIndex("title"));
                // Color.parseColor throws IllegalArgumentException for text it cannot read as a
                // colour.
                String color = "#" + cursor.getString(cursor.getColumnIndex("colour"));
                item.color = Color.parseColor(color);
                item.prizeId = cursor.getInt(cursor.getColumnIndex("prize_id"));
                item.count = cursor.getInt(cursor.getColumnIndex("available"));
                item.image = cursor.getString(cursor.getColumnIndex("icon"));
                item.resultDescription = cursor.getString(cursor.getColumnIndex("win_description"));
                item.detailRequired = cursor.getString(cursor.getColumnIndex("detail_required"));
                prizeList.add(item);
            } else {
                // one entry per available unit of the prize
                int available = cursor.getInt(cursor.getColumnIndex("available"));
                for (int i = 0; i < available; i++) {
                    LuckyItem item = new LuckyItem();
                    item.prizeId = cursor.getInt(cursor.getColumnIndex("prize_id"));
                    prizeList.add(item);

                }

            }
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return prizeList;

    }


    /**
     * Unlike the rest of the class, this is an instance method. Each call records one prize for a
     * round and shop in today_distribution, marked active 'Y', the flag that isPrizeExist(int)
     * filters on. Repeated calls for the same round add further rows.
     */
    public void insertPrizePositions(int roundNo, int prizeId, int shopId) {
        SQLiteDatabase database = getConnection();
        ContentValues contentValues = new ContentValues();
        contentValues.put("prize_id", prizeId);
        contentValues.put("round_no", roundNo);
        contentValues.put("shop_id", shopId);
        contentValues.put("active", "Y");
        database.insert("today_distribution", null, contentValues);
        closeConnection();
    }


    /**
     * Returns the prize_id of the last active distribution row for the round, or -1 when the round
     * has none, so -1 serves as the not-found value.
     */
    public static int isPrizeExist(int roundNo) {
        SQLiteDatabase database = getConnection();
        int prizeId = -1;
        String query = " SELECT * FROM today_distribution WHERE round_no = " + roundNo + " AND active = 'Y' ";
        query = "" + query;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {
            prizeId = cursor.getInt(cursor.getColumnIndex("prize_id"));
            cursor.moveToNext();
        }
        cursor.close();

        closeConnection();
        return prizeId;

    }


    public static void deleteTodayDistribution() {
        SQLiteDatabase database = getConnection();
        // A null where clause removes every row in today_distribution, active or not.
        database.delete("today_distribution", null, null);
        closeConnection();
    }


    public static void deletePrize(int roundNo) {
        SQLiteDatabase database = getConnection();
        // Removes every row for the round whatever its active flag.
        database.delete("today_distribution", "round_no=" + roundNo, null);
        closeConnection();
    }

    /**
     * Unlike the overload that takes a round, this ignores the active flag and returns true if
     * today_distribution holds any row at all.
     */
    public static boolean isPrizeExist() {
        SQLiteDatabase database = getConnection();
        boolean isPrizeExist = false;
        String query = "SELECT * FROM today_distribution ";

        query = "" + query;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        while (!cursor.isAfterLast()) {

            isPrizeExist = true;
            cursor.moveToNext();
        }
        cursor.close();
        closeConnection();
        return isPrizeExist;
    }

  /**
   * Reports whether the prize table has a row with prize_id 16, using the row count alone without
   * moving the cursor.
   */
  public static boolean isTryAgainExist(){
      SQLiteDatabase database = getConnection();
      boolean isTryAgainExist;
      String query = " SELECT * FROM prize WHERE prize_id = 16";
      Cursor cursor = database.rawQuery(query, null);
      if(cursor.getCount() > 0) {
          isTryAgainExist = true;
      }else isTryAgainExist = false;
      cursor.close();
      closeConnection();
      return  isTryAgainExist;
  }


}

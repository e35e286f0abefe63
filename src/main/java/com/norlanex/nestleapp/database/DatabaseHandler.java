/*
 * Upgrades the app's SQLite schema step by step for a database that SQLiteAssetHelper opens from
 * the app's packaged assets. DatabaseConnection builds one instance and asks it for a connection;
 * when the stored schema version is below DATABASE_VERSION, the helper calls onUpgrade with the
 * old version number. onUpgrade then runs one guarded block per version in rising order, so a
 * database at any older version passes through every later step. Raising DATABASE_VERSION needs a
 * matching new block at the end of onUpgrade.
 */
package com.norlanex.nestleapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHandler extends SQLiteAssetHelper {

    // Database Version
    public static final int DATABASE_VERSION = 13;
    // Database Name
    public static final String DATABASE_NAME = "ce.db";

    /**
     * The name, factory and version arguments are ignored: the superclass always gets
     * DATABASE_NAME, no cursor factory and DATABASE_VERSION, so a caller cannot open another file
     * or version through this constructor.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The blocks are separate if statements, not else-if, so they add up: a database at version 10
     * runs the blocks for oldVersion < 11, < 12 and < 13 in that order and skips the rest.
     * newVersion is not read. Later blocks depend on earlier ones; for example the version 13 step
     * alters check_in_distribution, which the version 12 step creates.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 2){
            db.execSQL("ALTER TABLE ce_surveys ADD COLUMN interception_type TEXT;");
        }
        if(oldVersion < 3){
            db.execSQL("ALTER TABLE ce_sync_shop ADD COLUMN remark_id INTEGER;");
        }
        if(oldVersion < 4){
            db.execSQL("ALTER TABLE fileds ADD COLUMN default_value TEXT;");
            db.execSQL("ALTER TABLE ce_sync_shop ADD COLUMN location_remark INTEGER;");
            // The events table created here has a price column that the version 5 rebuild below
            // leaves out.
            db.execSQL("CREATE TABLE `events` (`id` INTEGER NOT NULL, `event_id` INTEGER, `title` TEXT, `month` TEXT, `village_id` INTEGER, `sync_status` INTEGER,`shop_id` INTEGER,`brand_id` INTEGER,`price` REAL, PRIMARY KEY(`id`))");
        }
        if(oldVersion < 5){
            db.execSQL("ALTER TABLE forms ADD COLUMN is_back_allowed TEXT;");
            // SQLite's ALTER TABLE cannot add a UNIQUE constraint, so each table in this block is
            // rebuilt the same way: create a _temp table with the new definition, copy the rows,
            // drop the old table, then rename the copy. With UNIQUE(campaign_id, item_id) ON
            // CONFLICT REPLACE, a later row with the same pair replaces the earlier one, so
            // duplicate pairs in the old data shrink to one row during the copy.
            db.execSQL("CREATE TABLE `campaign_items_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `campaign_id` INTEGER(4), `item_id` INTEGER(11), `qty` INTEGER(4), `created_datetime` TEXT, UNIQUE(`campaign_id`,`item_id`) ON CONFLICT REPLACE)");
            // SELECT * copies by column position, so each _temp definition must list the same
            // columns in the same order as the existing table; a different count makes the insert
            // fail and a different order puts values into the wrong columns.
            db.execSQL("INSERT INTO campaign_items_temp SELECT * FROM campaign_items");
            db.execSQL("DROP TABLE IF EXISTS campaign_items");
            db.execSQL("ALTER TABLE campaign_items_temp RENAME TO campaign_items");

            db.execSQL("CREATE TABLE `campaigns_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `brand_id` INTEGER(4), `title` TEXT(20), `description` TEXT(50), `price` DECIMAL(10, 2), `active` TEXT(1), UNIQUE(`brand_id`,`title`) ON CONFLICT REPLACE)");
            db.execSQL("INSERT INTO campaigns_temp SELECT * FROM campaigns");
            db.execSQL("DROP TABLE IF EXISTS campaigns");
            db.execSQL("ALTER TABLE campaigns_temp RENAME TO campaigns");

            db.execSQL("CREATE TABLE `ce_survey_day_breaks_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `day_activity_id` INTEGER, `break_start_time` TEXT, `break_end_time` TEXT)");
            db.execSQL("INSERT INTO ce_survey_day_breaks_temp SELECT * FROM ce_survey_day_breaks");
            db.execSQL("DROP TABLE IF EXISTS ce_survey_day_breaks");
            db.execSQL("ALTER TABLE ce_survey_day_breaks_temp RENAME TO ce_survey_day_breaks");

            db.execSQL("CREATE TABLE `ce_survey_detail_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `form_id` INTEGER, `field_id` INTEGER, `value` TEXT, `created_datetime` TEXT, `sync_status` INTEGER, `ce_survey_id` INTEGER, `question_image_url` TEXT, `question_image_time` TEXT, UNIQUE(`form_id`,`field_id`,`ce_survey_id`) ON CONFLICT REPLACE)");
            db.execSQL("INSERT INTO ce_survey_detail_temp SELECT * FROM ce_survey_detail");
            db.execSQL("DROP TABLE IF EXISTS ce_survey_detail");
            db.execSQL("ALTER TABLE ce_survey_detail_temp RENAME TO ce_survey_detail");

            db.execSQL("CREATE TABLE `ce_survey_files_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ce_survey_id` INTEGER, `file_id` INTEGER, `file_url` TEXT, `file_time` TEXT, `file_type` INTEGER, `created_datetime` TEXT)");
            db.execSQL("INSERT INTO ce_survey_files_temp SELECT * FROM ce_survey_files");
            db.execSQL("DROP TABLE IF EXISTS ce_survey_files");
            db.execSQL("ALTER TABLE ce_survey_files_temp RENAME TO ce_survey_files");

            // purchased_count defaults to -1 only for rows inserted later without that column;
            // rows copied from ce_surveys keep their own values.
            db.execSQL("CREATE TABLE `ce_surveys_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `brand_id` INTEGER, `route_id` INTEGER, `shop_id` INTEGER, `remark_id` INTEGER, `longitude` TEXT, `latitude` TEXT, `visit_start_time` TEXT, `visit_end_time` TEXT, `interception_status` TEXT, `imei` TEXT, `created_datetime` TEXT, `sync_status` INTEGER, `survey_status` INTEGER, `purchased_status` TEXT, `purchased_count` INTEGER DEFAULT (-1), `interception_type` TEXT)");
            db.execSQL("INSERT INTO ce_surveys_temp SELECT * FROM ce_surveys");
            db.execSQL("DROP TABLE IF EXISTS ce_surveys");
            db.execSQL("ALTER TABLE ce_surveys_temp RENAME TO ce_surveys");

            db.execSQL("CREATE TABLE `events_temp` (`event_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `month` TEXT, `village_id` INTEGER, `sync_status` INTEGER, `shop_id` INTEGER, `brand_id` INTEGER)");
            // Unlike the other copies, this one names its columns, because events_temp puts
            // event_id before id and has no price column; the listed order matches events_temp, so
            // each value lands in its own column and the price values are dropped.
            db.execSQL("INSERT INTO events_temp SELECT event_id, id, title, month, village_id, sync_status, shop_id, brand_id FROM events");
            db.execSQL("DROP TABLE IF EXISTS events");
            db.execSQL("ALTER TABLE events_temp RENAME TO events");

            db.execSQL("CREATE TABLE `field_value_questions_temp` ( `id` INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT, `form_field_id` INTEGER, `value_id` INTEGER, `conditional_field_id` INTEGER, `active` TEXT)");
            db.execSQL("INSERT INTO field_value_questions_temp SELECT * FROM field_value_questions");
            db.execSQL("DROP TABLE IF EXISTS field_value_questions");
            db.execSQL("ALTER TABLE field_value_questions_temp RENAME TO field_value_questions");

            db.execSQL("CREATE TABLE `form_fields_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `form_id` INTEGER, `field_id` INTEGER, `field_type` INTEGER, `order_id` INTEGER, `required` TEXT)");
            db.execSQL("INSERT INTO form_fields_temp SELECT * FROM form_fields");
            db.execSQL("DROP TABLE IF EXISTS form_fields");
            db.execSQL("ALTER TABLE form_fields_temp RENAME TO form_fields");

            db.execSQL("CREATE TABLE items_temp (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT (50), `unit_price` DOUBLE, `created_datetime` TEXT)");
            db.execSQL("INSERT INTO items_temp SELECT * FROM items");
            db.execSQL("DROP TABLE IF EXISTS items");
            db.execSQL("ALTER TABLE items_temp RENAME TO items");
        }
        if(oldVersion < 6){
            // Rebuilds ce_survey_detail with the same columns as the version 5 table but without
            // its UNIQUE(form_id, field_id, ce_survey_id) constraint, so several rows with the
            // same triple can exist again.
            db.execSQL("CREATE TABLE `ce_survey_detail_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `form_id` INTEGER, `field_id` INTEGER, `value` TEXT, `created_datetime` TEXT, `sync_status` INTEGER, `ce_survey_id` INTEGER, `question_image_url` TEXT, `question_image_time` TEXT)");
            db.execSQL("INSERT INTO ce_survey_detail_temp SELECT * FROM ce_survey_detail");
            db.execSQL("DROP TABLE IF EXISTS ce_survey_detail");
            db.execSQL("ALTER TABLE ce_survey_detail_temp RENAME TO ce_survey_detail");
        }
        if(oldVersion < 7){
            db.execSQL("ALTER TABLE ce_survey_day_activity ADD COLUMN day_end_image_url TEXT;");
        }
        if(oldVersion < 8){
            // Here the old table is renamed first and the new one is created under the final name,
            // the reverse of the version 5 pattern; the new UNIQUE key adds value, so only rows
            // matching on survey, form, field and value replace each other.
            db.execSQL("ALTER TABLE ce_survey_detail RENAME TO temp_ce_survey_detail;");
            db.execSQL("CREATE TABLE `ce_survey_detail` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `form_id` INTEGER, `field_id` INTEGER, `value` TEXT, `created_datetime` TEXT, `sync_status` INTEGER, `ce_survey_id` INTEGER, `question_image_url` TEXT, `question_image_time` TEXT, UNIQUE (ce_survey_id, form_id, field_id, `value`) ON CONFLICT REPLACE ) ");
            db.execSQL("INSERT INTO ce_survey_detail SELECT * FROM temp_ce_survey_detail;");
            db.execSQL("DROP TABLE IF EXISTS temp_ce_survey_detail;");
        }
        if(oldVersion < 9){
            // prize keeps one row per prize_id and visit_date, and today_distribution below keeps
            // one per round_no and shop_id; in both, a newer insert with the same key replaces the
            // older row.
            db.execSQL("CREATE TABLE `prize` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `prize_id` INTEGER, `title` TEXT, `icon` TEXT, `created_datetime` TEXT, `available` INTEGER, `shop_id` INTEGER, `colour` TEXT, `win_description` TEXT, `visit_date` TEXT, UNIQUE(prize_id,visit_date) ON CONFLICT REPLACE ) ");
            db.execSQL("CREATE TABLE `today_distribution` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `prize_id` INTEGER, `round_no` INTEGER, `shop_id` INTEGER, `active` TEXT,UNIQUE(round_no,shop_id) ON CONFLICT REPLACE ) ");
            db.execSQL("CREATE TABLE `prize_surveys` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, `shop_id` INTEGER, `created_datetime` TEXT, `sync_status` INTEGER, `prize_id` INTEGER)");
            db.execSQL("CREATE TABLE `prize_survey_detail` ( `id` INTEGER PRIMARY KEY AUTOINCREMENT, `form_id` INTEGER, `field_id` INTEGER, `value` TEXT, `created_datetime` TEXT, `sync_status` INTEGER, `ce_survey_id` INTEGER, `question_image_url` TEXT, `question_image_time` TEXT ) ");
        }
        if(oldVersion < 10){
            db.execSQL("ALTER TABLE prize_surveys ADD COLUMN interception_status TEXT;");
            db.execSQL("ALTER TABLE prize_surveys ADD COLUMN cupponNo TEXT;");
        }
        if(oldVersion < 11){
            db.execSQL("ALTER TABLE prize ADD COLUMN detail_required TEXT;");
        }
        if(oldVersion < 12){
            db.execSQL("CREATE TABLE `check_in_distribution` ( `id`\tINTEGER PRIMARY KEY AUTOINCREMENT, `surveyor_id` INTEGER, `day_start_time`\tTEXT, `day_end_time` INTEGER, `day_start_image_url`\tTEXT, `sync_status`\tINTEGER, `latitude`\tTEXT, `longitude` TEXT, `day_end_latitude` TEXT, `distribution_check_in` TEXT, `day_end_longitude`\tTEXT, `day_end_image_url` TEXT)");
            // random_images rows get sync_status 2 when they are inserted without a value for it.
            db.execSQL("CREATE TABLE `random_images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `image_request_time` TEXT, `image_capture_time` TEXT, `image_url` TEXT, `sync_status` INTEGER DEFAULT (2))");
            // created_date_time is filled with the device's local date and time when an insert
            // omits it; UNIQUE(image_type, local_image_url) ON CONFLICT REPLACE keeps one row per
            // image type and local file.
            db.execSQL("CREATE TABLE `image_facing_data_table` (`id` integer PRIMARY KEY AUTOINCREMENT, `visit_image_table_id` integer, `image_id` integer, `shop_id_column` integer, `visit_id` integer, `image_type` integer, `local_image_url` text, `remote_image_url` text, sync_status integer, `created_date_time` TEXT DEFAULT (datetime('now','localtime')), UNIQUE (`image_type`, `local_image_url`) ON CONFLICT REPLACE)");
            db.execSQL("ALTER TABLE ce_survey_day_activity ADD COLUMN complete_image_url TEXT;");
            db.execSQL("ALTER TABLE ce_sync_shop ADD COLUMN complete_image_url TEXT;");
            db.execSQL("ALTER TABLE ce_sync_shop ADD COLUMN is_s3_bucket TEXT;");
            db.execSQL("ALTER TABLE ce_survey_day_activity ADD COLUMN is_s3_bucket TEXT;");
            db.execSQL("ALTER TABLE prize_surveys ADD COLUMN is_s3_bucket TEXT;");
            db.execSQL("ALTER TABLE ce_surveys ADD COLUMN is_s3_bucket TEXT;");
        }
        if(oldVersion < 13){
            // attendance_remark_id also goes onto check_in_distribution, so this block needs the
            // version 12 step to have created that table, which the rising order of the blocks
            // ensures.
            db.execSQL("ALTER TABLE ce_survey_day_activity ADD COLUMN attendance_remark_id INTEGER;");
            db.execSQL("ALTER TABLE check_in_distribution ADD COLUMN attendance_remark_id INTEGER;");
        }
    }
}

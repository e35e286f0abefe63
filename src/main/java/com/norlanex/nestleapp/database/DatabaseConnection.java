/*
 * Keeps one shared DatabaseHandler and the last database it opened in static fields for the whole
 * app.
 */
package com.norlanex.nestleapp.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norlanex.nestleapp.utils.AppController;

public class DatabaseConnection {
    private static DatabaseHandler dbHelper;
    private static SQLiteDatabase db;

    /**
     * Builds the handler on the first call, then asks for a writable database and falls back to a
     * readable one if that throws SQLiteException.
     */
    public static SQLiteDatabase getConnection() throws SQLiteException {
        try {
            if (dbHelper==null){
                dbHelper = new DatabaseHandler(AppController.getInstance(), DatabaseHandler.DATABASE_NAME, null, DatabaseHandler.DATABASE_VERSION);
            }
            db = dbHelper.getWritableDatabase();}
        catch (SQLiteException ex){
            db = dbHelper.getReadableDatabase();}
        return db;
    }

    /**
     * Needs getConnection to have run first, because both static fields start out null.
     */
    public static void closeConnection() {
      db.close();
      dbHelper.close();
    }
}

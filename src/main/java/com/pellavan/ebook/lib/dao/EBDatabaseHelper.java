/*
 * Opens the ebook.db SQLite database at schema version 1 and hands table creation and upgrades to
 * EBTable. getInstance gives the one shared helper that EBDao uses.
 */
package com.pellavan.ebook.lib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EBDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ebook.db";
    private static final int DATABASE_VERSION = 1;
    private static EBDatabaseHelper sInstance;
    private Context context;

    /**
     * Public, so building a helper directly bypasses the shared instance.
     */
    public EBDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
    /**
     * Synchronized so that concurrent first calls create only one helper; later calls return that
     * instance and ignore the context they pass.
     */
    public static synchronized EBDatabaseHelper getInstance(Context context)
    {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new EBDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        EBTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EBTable.onUpgrade(db, oldVersion, newVersion);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}

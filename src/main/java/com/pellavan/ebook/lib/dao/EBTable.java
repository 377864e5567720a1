/*
 * Holds the table and column names shared by EBDao and the schema, and builds the CREATE TABLE
 * statements for the item and source tables. onCreate runs both statements on a new database;
 * onUpgrade drops both tables and recreates them, so all stored rows are lost on a version change.
 */
package com.pellavan.ebook.lib.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EBTable{
    public static final String TABLE_ITEM = "item";
    /**
     * Declared INTEGER PRIMARY KEY, so each item row has a unique categoryId; a master row is
     * marked by parentCategoryId holding this same value.
     */
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_SOURCE_ID = "sourceId";
    public static final String COLUMN_PID = "parentCategoryId";
    public static final String COLUMN_SEQ_NO = "seqNo";
    /**
     * COLUMN_NAME and COLUMN_IMAGE are used in both tables.
     */
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LEAF_CATEGORY = "leafCategory";
    public static final String COLUMN_IMAGE = "image";


    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_WEBSITE = "website";
    public static final String COLUMN_LAT = "lat";
    public static final String COLUMN_LOG = "log";
    public static final String COLUMN_ADDRESS = "address";


    // table source
    public static final String TABLE_SOURCE = "source";
    /**
     * version and style belong to the source table only.
     */
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_STYLE = "style";


    // create item table
    private static final String ITEM_CREATE =

            "\nCREATE TABLE " + TABLE_ITEM + " (" + "\n" +
            COLUMN_CATEGORY_ID + "   INTEGER PRIMARY KEY," + "\n" +
            COLUMN_SOURCE_ID + "   INTEGER," + "\n" +
            COLUMN_PID + "  INTEGER," + "\n" +
            COLUMN_SEQ_NO + "   INTEGER," + "\n" +
            COLUMN_NAME + "  TEXT," + "\n" +
            COLUMN_LEAF_CATEGORY + "  INTEGER," + "\n" +
            COLUMN_IMAGE + " BLOB," + "\n" +
            COLUMN_PHONE + " TEXT," + "\n" +
            COLUMN_EMAIL + " TEXT," + "\n" +
            COLUMN_WEBSITE + " TEXT," + "\n" +
            COLUMN_LAT + " TEXT," + "\n" +
            COLUMN_LOG + " TEXT," + "\n" +
            COLUMN_ADDRESS + " TEXT" + "\n" +
            ")";


    // create source table
    private static final String SOURCE_CREATE =

            "CREATE TABLE " + TABLE_SOURCE + " (" + "\n" +
            COLUMN_SOURCE_ID + "  INTEGER PRIMARY KEY," + "\n" +
            COLUMN_NAME + "  TEXT," + "\n" +
            COLUMN_VERSION + "  INTEGER," + "\n" +
            COLUMN_STYLE + "  TEXT," + "\n" +
            COLUMN_IMAGE + " BLOB" + "\n" +
            ")";

    /**
     * SQLiteOpenHelper calls this when the database file is first created and has no tables yet.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(SOURCE_CREATE);
        database.execSQL(ITEM_CREATE);
    }

    /**
     * Runs when the helper's version number is raised, which with DATABASE_VERSION at 1 happens
     * only after that constant changes. DROP TABLE IF EXISTS lets the rebuild go on when a table
     * is missing.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(EBTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOURCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
        onCreate(db);
    }
}

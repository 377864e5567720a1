/*
 * Stores and reads items and sources in the SQLite tables defined by EBTable, using a database
 * handle obtained from the shared EBDatabaseHelper. open() must run first, because the other
 * methods (close apart) use the database field that it sets. cursorToItem and cursorToSource turn
 * rows into objects by reading columns by position, so they depend on the order of itemColumns and
 * sourceColumns. Items form a tree through parentCategoryId, and a master row is one whose
 * parentCategoryId equals its own categoryId.
 */
package com.pellavan.ebook.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EBDao {

    private EBDatabaseHelper dbHelper;
    /**
     * Null until open() runs; every query, insert and delete dereferences it.
     */
    private SQLiteDatabase database;

    /**
     * cursorToItem reads columns in this order, categoryId at 0 through address at 12, so adding
     * or moving a column means changing both together.
     */
    private String[] itemColumns = { EBTable.COLUMN_CATEGORY_ID, EBTable.COLUMN_SOURCE_ID,
            EBTable.COLUMN_PID, EBTable.COLUMN_SEQ_NO, EBTable.COLUMN_NAME, EBTable.COLUMN_LEAF_CATEGORY, EBTable.COLUMN_IMAGE, EBTable.COLUMN_PHONE, EBTable.COLUMN_EMAIL, EBTable.COLUMN_WEBSITE,
            EBTable.COLUMN_LAT,EBTable.COLUMN_LOG,EBTable.COLUMN_ADDRESS};

    /**
     * cursorToSource reads by position, sourceId at 0 through image at 4, so this order must match
     * that method.
     */
    private String[] sourceColumns = { EBTable.COLUMN_SOURCE_ID, EBTable.COLUMN_NAME,
            EBTable.COLUMN_VERSION, EBTable.COLUMN_STYLE, EBTable.COLUMN_IMAGE };

    public EBDao(Context context) {
        dbHelper = EBDatabaseHelper.getInstance(context);
    }

    /**
     * Gets the writable database on the first call, and again if the held one has been closed;
     * otherwise it keeps the current handle.
     */
    public void open() throws SQLException {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }

        if (database != null && !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
    }

    /**
     * Inserts the item only if no row has its categoryId yet; an existing row is left unchanged
     * and still counts as success. After inserting, it queries the row back by categoryId and
     * returns false when that query yields no cursor.
     */
    public boolean createItem(Item item) {
        boolean result = true;
        // categoryId is the item table's primary key, so this check keeps the insert from meeting
        // a duplicate key.
        Item existingItem = getItemById(item.getCategoryId());

        if (existingItem == null) {
            ContentValues values = new ContentValues();
            values.put(EBTable.COLUMN_CATEGORY_ID, item.getCategoryId());
            values.put(EBTable.COLUMN_NAME, item.getName());
            values.put(EBTable.COLUMN_PID, item.getParentCategoryId());
            values.put(EBTable.COLUMN_SEQ_NO, item.getSeqNo());
            values.put(EBTable.COLUMN_SOURCE_ID, item.getSourceId());
            // Stored as 1 or 0; cursorToItem maps only 1 back to true.
            values.put(EBTable.COLUMN_LEAF_CATEGORY, item.isLeafCategory() ? 1 : 0);
            values.put(EBTable.COLUMN_IMAGE, item.getImage());

            values.put(EBTable.COLUMN_PHONE, item.getPhone());
            values.put(EBTable.COLUMN_EMAIL, item.getEmail());
            values.put(EBTable.COLUMN_WEBSITE, item.getWebsite());

            values.put(EBTable.COLUMN_LAT, item.getLat());
            values.put(EBTable.COLUMN_LOG, item.getLog());
            values.put(EBTable.COLUMN_ADDRESS, item.getAddress());

            database.insert(EBTable.TABLE_ITEM, null, values);

            // Read the row back to confirm the insert
            Cursor cursor = database.query(EBTable.TABLE_ITEM, itemColumns, EBTable.COLUMN_CATEGORY_ID
                    + " = " + item.getCategoryId(), null, null, null, null);

            if (cursor == null) {
                result = false;
            } else {
                cursor.moveToFirst();
                Item newItem = cursorToItem(cursor);
                cursor.close();
                if (newItem == null) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Same pattern as createItem: an existing sourceId returns true without updating the row,
     * otherwise it inserts and reads the row back to decide the result.
     */
    public boolean createSource(Source source) {
        Source existingSource = getSourceById(source.getSourceId());
        boolean result = false;

        if (existingSource != null) {
            result = true;
        } else {
            ContentValues values = new ContentValues();
            values.put(EBTable.COLUMN_SOURCE_ID, source.getSourceId());
            values.put(EBTable.COLUMN_NAME, source.getName());
            values.put(EBTable.COLUMN_VERSION, source.getVersion());
            values.put(EBTable.COLUMN_STYLE, source.getStyle());

            // When the image is null the column is left out of the insert, so the row's image
            // stays NULL.
            if (source.getImage() != null) {
                values.put(EBTable.COLUMN_IMAGE, source.getImage());
            }

            database.insert(EBTable.TABLE_SOURCE, null, values);

            // Read the row back to confirm the insert
            Cursor cursor = database.query(EBTable.TABLE_SOURCE, sourceColumns, EBTable.COLUMN_SOURCE_ID
                    + " = " + source.getSourceId(), null, null, null, null);

            if (cursor == null) {
                result = false;
            } else {
                cursor.moveToFirst();
                Source newSource = cursorToSource(cursor);
                cursor.close();
                if (newSource != null) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Returns the direct children of categoryId ordered by seqNo, or an empty list when there are
     * none.
     */
    public List<Item> getAllItemsInCategory(int categoryId) {
        List<Item> items = new ArrayList<Item>();

        // the parentCategoryId != categoryId is to exclude master rows
        String select = EBTable.COLUMN_PID + " = " + categoryId + " AND " + EBTable.COLUMN_PID + "!=" + EBTable.COLUMN_CATEGORY_ID;

        // For categoryId 4, a row with categoryId 7 and parentCategoryId 4 matches, while the
        // master row with both values 4 is dropped by the second condition.
        Cursor cursor = database.query(EBTable.TABLE_ITEM, itemColumns, select, null, null, null, EBTable.COLUMN_SEQ_NO);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Item item = cursorToItem(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return items;
    }

    /**
     * categoryId is the primary key, so at most one row matches; this returns it, or null when
     * none does, and createItem uses that null to decide whether to insert.
     */
    public Item getItemById(int categoryId) {
        List<Item> items = new ArrayList<Item>();

        String select = EBTable.COLUMN_CATEGORY_ID + " = " + categoryId;

        Cursor cursor = database.query(EBTable.TABLE_ITEM, itemColumns, select, null, null, null, EBTable.COLUMN_SEQ_NO);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Item item = cursorToItem(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return items.size() > 0 ? items.get(0) : null;
    }

    /**
     * Looks up by the source table's primary key and returns the single match or null.
     */
    public Source getSourceById(int sourceId) {
        List<Source> sources = new ArrayList<Source>();

        String select = EBTable.COLUMN_SOURCE_ID + " = " + sourceId;

        Cursor cursor = database.query(EBTable.TABLE_SOURCE, sourceColumns, select, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Source source = cursorToSource(cursor);
            sources.add(source);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return sources.size() > 0 ? sources.get(0) : null;
    }

    /**
     * The condition compares two columns of the same row, so it selects every root row, sorted by
     * seqNo, and gives an empty list when there are none.
     */
    public List<Item> getMasterItems() {
        List<Item> items = new ArrayList<Item>();

        // where parentCategoryId = categoryId is the identifier of master rows
        String select = EBTable.COLUMN_PID + " = "
                + EBTable.COLUMN_CATEGORY_ID;
        Cursor cursor = database.query(EBTable.TABLE_ITEM, itemColumns, select, null, null, null, EBTable.COLUMN_SEQ_NO);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Item item = cursorToItem(cursor);
            items.add(item);
            cursor.moveToNext();
        }

        // Make sure to close the cursor
        cursor.close();

        return items;
    }

    /**
     * Removes every row but keeps the table; getCurrentSource then returns null.
     */
    public void deleteAllSource() {
        database.delete(EBTable.TABLE_SOURCE, null, null);
    }

    /**
     * Removes every item row, master and child alike.
     */
    public void deleteAllItem() {
        database.delete(EBTable.TABLE_ITEM, null, null);
    }

    /**
     * Reads the cursor's current row by column position, so it expects the projection in
     * itemColumns order and a cursor already moved onto a row.
     */
    private Item cursorToItem(Cursor cursor) {
        Item item = new Item();
        int index = 0;
        item.setCategoryId(cursor.getInt(index++));
        item.setSourceId(cursor.getInt(index++));
        item.setParentCategoryId(cursor.getInt(index++));
        item.setSeqNo(cursor.getInt(index++));
        item.setName(cursor.getString(index++));
        item.setLeafCategory(cursor.getInt(index++) == 1 ? true : false);
        item.setImage(cursor.getBlob(index++));

        item.setPhone(cursor.getString(index++));
        item.setEmail(cursor.getString(index++));
        item.setWebsite(cursor.getString(index++));

        item.setLat(cursor.getString(index++));
        item.setLog(cursor.getString(index++));
        item.setAddress(cursor.getString(index++));

        return item;
    }

    /**
     * Reads by position like cursorToItem, matching sourceColumns.
     */
    private Source cursorToSource(Cursor cursor) {
        Source source = new Source();
        int index = 0;
        source.setSourceId(cursor.getInt(index++));
        source.setName(cursor.getString(index++));
        source.setVersion(cursor.getInt(index++));
        source.setStyle(cursor.getString(index++));
        source.setImage(cursor.getBlob(index++));

        return source;
    }

    /**
     * Returns the first row of the source table; with no ORDER BY, SQLite decides which row comes
     * first when several exist, and the result is null when the table is empty.
     */
    public Source getCurrentSource() {
        List<Source> sources = new ArrayList<Source>();

        Cursor cursor = database.query(EBTable.TABLE_SOURCE, sourceColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Source source = cursorToSource(cursor);
            sources.add(source);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        return sources.size() > 0 ? sources.get(0) : null;
    }
}

/*
 * Keeps favourite quotes in a SQLite table keyed by quote id. addToFav writes one row, getTotalFav
 * counts the rows, and loadFav reads one page of rows in rowid order.
 */
package com.garsato.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsato.item.ItemQuotes;

import java.util.ArrayList;

/** The favourite quotes, in the order they were saved. */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Version 1 of the database file quotes.db; onCreate runs only when that file does not
        // exist yet.
        super(context, "quotes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matches the ItemQuotes constructor, and loadFav reads columns by index 0 to
        // 3 relying on it.
        db.execSQL("CREATE TABLE favourite (id TEXT PRIMARY KEY, quote TEXT, cat_id TEXT, quote_time TEXT)");
    }

    /**
     * Empty: raising the version would run this and leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the quote; saving it again keeps its one row. */
    public void addToFav(ItemQuotes itemQuotes) {
        // A second save with the same id is ignored, so the first saved text and time stay.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO favourite VALUES (?, ?, ?, ?)", new Object[]{
                itemQuotes.getId(), itemQuotes.getQuote(), itemQuotes.getCatId(), itemQuotes.getTime()});
    }

    public int getTotalFav() {
        // queryNumEntries counts every row; the cast assumes fewer than about two billion.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "favourite");
    }

    /** Page `page` (from 1) of the favourites, perPage to a page, oldest first. */
    public ArrayList<ItemQuotes> loadFav(int page, int perPage) {
        ArrayList<ItemQuotes> arrayList = new ArrayList<>();
        // Page 2 at 10 a page gives OFFSET 10, so rows 11 to 20. A page below 1 gives a negative
        // offset, which SQLite treats as 0.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favourite ORDER BY rowid LIMIT ? OFFSET ?",
                new String[]{String.valueOf(perPage), String.valueOf((page - 1) * perPage)})) {
            while (cursor.moveToNext()) {
                // Indexes 0 to 3 follow the table's column order under SELECT *.
                arrayList.add(new ItemQuotes(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        }
        return arrayList;
    }
}

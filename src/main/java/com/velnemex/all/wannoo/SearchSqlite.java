/*
 * Manages the search.db database at schema version 1. The searchHistory table is created only when
 * the file is first made, and onUpgrade makes no changes.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchSqlite extends SQLiteOpenHelper {

    public SearchSqlite(Context context) {
        super(context, "search.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Rows get an auto-incremented id, and both name and time are stored as text.
        String table = "CREATE TABLE searchHistory(id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "name VARCHAR(20),time VARCHAR(20))";
        sqLiteDatabase.execSQL(table);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}

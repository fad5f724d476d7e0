/*
 * Creates and upgrades the local SQLite database "micromall.db" at schema version 2 with two
 * tables: searchHistory (name, time) and scanHistory (gid, image, name, price, url, time), all
 * with text columns. Fresh installs get both tables from onCreate, and existing version-1
 * databases get the same result through onUpgrade.
 */
package com.velnemex.all;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlite extends SQLiteOpenHelper {

    public MySqlite(Context context) {
        // Raising the version number here makes SQLiteOpenHelper call onUpgrade on existing
        // databases, which then needs a matching case.
        super(context, "micromall.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE searchHistory(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "name VARCHAR(20)," +
                "time VARCHAR(20))";
        db.execSQL(sql);//    id    name     time

        String sql1 = "CREATE TABLE scanHistory(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "gid VARCHAR(20) ," +
                "image VARCHAR(20)," +
                "name VARCHAR(20)," +
                "price VARCHAR(20)," +
                "url VARCHAR(20)," +
                "time VARCHAR(20))";
        db.execSQL(sql1);
        //浏览足迹     id  gid image name price url time
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql;
        // Steps through each version from oldVersion to newVersion and applies its change; with
        // the version at 2, an upgrade starts at 1, so ver 1 hits default and ver 2 creates
        // scanHistory and adds time to searchHistory, matching what onCreate builds.
        for (int ver = oldVersion; ver <= newVersion; ver++) {
            switch (ver) {
                case 2:
                    String sql1 = "CREATE TABLE scanHistory(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                            "gid VARCHAR(20) ," +
                            "image VARCHAR(20)," +
                            "name VARCHAR(20)," +
                            "price VARCHAR(20)," +
                            "url VARCHAR(20)," +
                            "time VARCHAR(20))";
                    db.execSQL(sql1);
                    sql = "ALTER TABLE searchHistory ADD time VARCHAR";
                    db.execSQL(sql);
                    break;
                default:
                    break;
            }
        }
    }//onUpgrade

}

package com.dalsarix.relaxingmusic.sqlitedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * tempmusic holds the current mix, one row per sound; musicdb holds the saved mixes, one row per
 * sound under the mix's fullmusic name.
 */
public class Musicdatabase extends SQLiteOpenHelper {

    public Musicdatabase(Context context) {
        super(context, "relaxingmusic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tempmusic (titletemp TEXT, boolmusic TEXT, volumetemp INTEGER)");
        db.execSQL("CREATE TABLE musicdb (fullmusic TEXT, musicname TEXT, volume INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Creates the SQLite schema behind the provider: a categories table whose name is required and
 * unique, and a stickers table whose rows point at a category only through that name text.
 */
package com.ixrilor.adulticons.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class JAYDatabase extends SQLiteOpenHelper {

    /**
     * Package-visible so tests can find the database file by this name.
     */
    static final String DATABASE_NAME = "jay.db";

    private static final int DATABASE_VERSION = 1;

    public JAYDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserting a second category with an existing name throws SQLiteConstraintException,
        // which the provider tests expect.
        db.execSQL("CREATE TABLE categories ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + JAYContract.Categories.CATEGORY_NAME + " TEXT NOT NULL UNIQUE,"
                + JAYContract.Categories.CATEGORY_URL + " TEXT,"
                + JAYContract.Categories.CATEGORY_IMPORTANCE + " INTEGER,"
                + JAYContract.Categories.CATEGORY_PURCHASED + " INTEGER)");
        db.execSQL("CREATE TABLE stickers ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + JAYContract.Stickers.CATEGORY_NAME + " TEXT NOT NULL,"
                + JAYContract.Stickers.STICKER_URL + " TEXT)");
    }

    /**
     * Does nothing, so raising DATABASE_VERSION would keep the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only version 1 exists
    }
}

/*
 * Accumulates a table, clauses and arguments across chained calls, then hands them to
 * SQLiteDatabase for one query, update or delete; nothing resets it, so each selection needs a new
 * builder.
 */
package com.ixrilor.adulticons.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds a selection on one table, where each call to {@link #where} adds a clause with AND,
 * and runs it with its values as parameters.
 */
public class SelectionBuilder {

    private String mTable = null;
    private final StringBuilder mSelection = new StringBuilder();
    private final ArrayList<String> mSelectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    public SelectionBuilder where(String selection, String... selectionArgs) {
        // An empty clause is skipped together with its arguments, so arguments passed without a
        // clause are dropped.
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Parentheses stop an OR inside one clause from binding across the AND: where("a=?", "1")
        // then where("b=? OR c=?", "2", "3") gives (a=?) AND (b=? OR c=?) with arguments 1, 2, 3
        // in that order.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            Collections.addAll(mSelectionArgs, selectionArgs);
        }
        return this;
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(mTable, columns, mSelection.toString(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, mSelection.toString(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, mSelection.toString(), getSelectionArgs());
    }
}

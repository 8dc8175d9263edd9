/*
 * Serves the categories and stickers tables from a SQLite database through Android's
 * ContentProvider interface. A static UriMatcher first maps every request to one of four codes.
 * That code then becomes a SelectionBuilder that names the table and, for item URIs, filters on
 * the name column using the last path segment. The database opens lazily on first use, and one
 * cached SQLiteDatabase is then shared by queries, writes, call and applyBatch. Writes notify
 * observers of the request URI, and applyBatch runs its operations inside one transaction.
 */
package com.ixrilor.adulticons.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixrilor.adulticons.util.JAYLogger;
import com.ixrilor.adulticons.util.SelectionBuilder;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

public class JAYProvider extends ContentProvider {

    private static final String TAG = JAYLogger.makeLogTag(JAYProvider.class);

    /**
     * Match codes: directory URIs get 100 and 102, single-segment item URIs get 101 and 103.
     */
    private static final int SEGMENT_CATEGORIES = 100;
    private static final int SEGMENT_CATEGORIES_NAME = 101;
    private static final int SEGMENT_STICKERS = 102;
    private static final int SEGMENT_STICKERS_CATEGORIES_NAME = 103;

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = JAYContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, "categories", SEGMENT_CATEGORIES);
        // The * wildcard matches exactly one segment, so .../categories/animals gives 101 while
        // .../categories/a/b gives NO_MATCH.
        matcher.addURI(authority, "categories/*", SEGMENT_CATEGORIES_NAME);
        matcher.addURI(authority, "stickers", SEGMENT_STICKERS);
        matcher.addURI(authority, "stickers/*", SEGMENT_STICKERS_CATEGORIES_NAME);

        return matcher;
    }


    private JAYDatabase dbHelper = null;
    private SQLiteDatabase db = null;


    JAYDatabase getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new JAYDatabase(getContext());
        }
        return dbHelper;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper, so this is true unless the constructor throws; the database
        // itself is not opened until getDB runs.
        return getDbHelper() != null;
    }

    /**
     * Opens the writable database on the first call and caches it, so every later operation uses
     * one connection; applyBatch depends on this so its transaction covers the nested writes.
     */
    SQLiteDatabase getDB() {
        if (db == null) {
            db = getDbHelper().getWritableDatabase();
        }
        return db;
    }

    public static final String SEKRIT = "sekrit";
    public static final String SET_KEY_METHOD = "setKey";
    /**
     * Only the setKey method does anything, and it just forces the database open; arg and extras
     * are ignored and the result is always null.
     */
    @Override
    public Bundle call (String method, String arg, Bundle extras) {
        // opens the database when asked to set the key
        if (SET_KEY_METHOD.equals(method)) {
            getDB();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs fall to default and throw rather than returning null.
        final int match = sUriMatcher.match(uri);

        switch (match) {

            case SEGMENT_CATEGORIES:
                return JAYContract.Categories.CONTENT_TYPE;

            case SEGMENT_CATEGORIES_NAME:
                return JAYContract.Categories.CONTENT_ITEM_TYPE;

            case SEGMENT_STICKERS:
                return JAYContract.Stickers.CONTENT_TYPE;

            case SEGMENT_STICKERS_CATEGORIES_NAME:
                return JAYContract.Stickers.CONTENT_ITEM_TYPE;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final int match = sUriMatcher.match(uri);
        // The log string is built only when verbose logging is enabled for TAG.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            JAYLogger.LogDebug(Log.DEBUG, TAG, "uri=" + uri + " match=" + match + " proj=" +
                Arrays.toString(projection) + " selection=" + selection + " args=" +
                    Arrays.toString(selectionArgs) + ")");
        }

        // The per-URI name filter from buildExpandedSelection and the caller's selection are both
        // added to one builder before the query runs against the shared database.
        Cursor c = buildExpandedSelection(uri, match).where(selection, selectionArgs)
                .query(getDB(), projection, sortOrder);

        // Registers the cursor on the request URI so that later notifyChange calls from insert,
        // update or delete refresh it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        JAYLogger.LogDebug(Log.VERBOSE, TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        Uri ret = null;
        final SQLiteDatabase db = getDB();
        int uriMatch = sUriMatcher.match(uri);

        // Only directory URIs are accepted; an item URI such as .../categories/animals reaches
        // default and throws.
        switch (uriMatch) {
            case SEGMENT_CATEGORIES: {

                // insertOrThrow raises SQLException on a constraint failure, so the notification
                // and return URI below are skipped in that case.
                db.insertOrThrow("categories", null, values);
                notifyChange(uri);
                String categoryName = values.getAsString(JAYContract.Categories.CATEGORY_NAME);
                // The returned URI comes from the name value, not the new row id; name "animals"
                // gives .../categories/animals.
                ret = JAYContract.Categories.buildCategoryUri(categoryName);
                break;
            }

            case SEGMENT_STICKERS: {

                db.insertOrThrow("stickers", null, values);
                notifyChange(uri);
                String stickerName = values.getAsString(JAYContract.Stickers.CATEGORY_NAME);
                // For stickers the returned URI carries the inserted row's name value, and that
                // item URI then filters stickers by name.
                ret = JAYContract.Stickers.buildStickerUri(stickerName);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown insert uri: " + uri);
            }
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        JAYLogger.LogDebug(Log.VERBOSE,TAG ,"update(uri=" + uri + ", values=" + values.toString() + ")");
        // Unknown URIs throw here before any database work.
        SelectionBuilder builder = buildSimpleSelection(uri);

        int retVal = builder.where(selection, selectionArgs).update(getDB(), values);
        // Observers are notified even when zero rows changed.
        notifyChange(uri);
        return retVal;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        JAYLogger.LogDebug(Log.VERBOSE,TAG ,"delete(uri=" + uri + ")");
        // Deleting the base URI only sends a change notification and reports one row; no table is
        // touched.
        if (JAYContract.BASE_CONTENT_URI.equals(uri)) {
            notifyChange(uri);
            return 1;
        } else {
            // delete some data

            SelectionBuilder builder = buildSimpleSelection(uri);
            int retVal = builder.where(selection, selectionArgs).delete(getDB());
            notifyChange(uri);
            return retVal;
        }
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        // A null observer means every registered observer of the URI is told of the change,
        // including cursors from query.
        context.getContentResolver().notifyChange(uri, null);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

        SQLiteDatabase db = getDB();
        // Each operation calls back into this provider's insert, update or delete, which use the
        // same cached database, so all of them share this transaction.
        db.beginTransaction();
        try  {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing the results array lets an operation refer back by index to the results
                // of earlier operations.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // If any operation throws, this line is skipped and endTransaction in finally rolls
            // back every change in the batch.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Maps a URI to a table and, for item URIs, an equality filter on name; update and delete use
     * it because they receive no match code.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);

        switch (match) {
            case SEGMENT_CATEGORIES: {
                return builder.table("categories");
            }

            case SEGMENT_CATEGORIES_NAME: {
                final String categoryName = JAYContract.Categories.getCategoryName(uri);
                return builder.table("categories")
                        .where(JAYContract.Categories.CATEGORY_NAME + "=?", categoryName);
            }

            case SEGMENT_STICKERS: {
                return builder.table("stickers");
            }

            case SEGMENT_STICKERS_CATEGORIES_NAME: {
                // The last segment of a sticker item URI is read as a category name, so
                // .../stickers/animals selects every sticker row whose name is animals.
                final String categoryName = JAYContract.Categories.getCategoryName(uri);
                return builder.table("stickers")
                        .where(JAYContract.Stickers.CATEGORY_NAME + "=?", categoryName);
            }

            default: {
                throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
            }
        }
    }

    /**
     * Build a {@link SelectionBuilder} to match the requested
     * {@link Uri} for the given match code.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // Same table and filter mapping as buildSimpleSelection, but it takes the match code that
        // query has already computed.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {

            case SEGMENT_CATEGORIES: {
                return builder.table("categories");
            }

            case SEGMENT_CATEGORIES_NAME: {
                final String categoryName = JAYContract.Categories.getCategoryName(uri);
                return builder.table("categories")
                        .where(JAYContract.Categories.CATEGORY_NAME + "=?", categoryName);
            }

            case SEGMENT_STICKERS: {
                return builder.table("stickers");
            }

            case SEGMENT_STICKERS_CATEGORIES_NAME: {
                final String categoryName = JAYContract.Categories.getCategoryName(uri);
                return builder.table("stickers")
                        .where(JAYContract.Categories.CATEGORY_NAME + "=?", categoryName);
            }

            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri,String mode) throws FileNotFoundException {

        // Every URI, including a sticker item URI, is rejected with UnsupportedOperationException,
        // so no file descriptor is returned.
        final int match = sUriMatcher.match(uri);
        switch (match) {

            case SEGMENT_STICKERS_CATEGORIES_NAME: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }
}

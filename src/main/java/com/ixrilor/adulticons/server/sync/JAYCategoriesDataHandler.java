/*
 * Turns a parsed server response into content provider writes for categories and stickers. Each
 * call to applyCategoriesData creates fresh handlers and gives both the same list of Category
 * objects. It then gathers their ContentProviderOperations, in a fixed key order, into one list
 * and sends that list as a single batch to the provider's authority. Afterwards it notifies the
 * top-level categories and stickers URIs and adds the batch size to a running counter.
 */
package com.ixrilor.adulticons.server.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.ixrilor.adulticons.JAYApplication;
import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.handlers.CategoriesHandler;
import com.ixrilor.adulticons.server.handlers.JAYBaseHandler;
import com.ixrilor.adulticons.server.handlers.StickersHandler;
import com.ixrilor.adulticons.server.model.Category;
import com.ixrilor.adulticons.server.model.FakeParseResponse;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JAYCategoriesDataHandler {

    private static final String TAG = JAYLogger.makeLogTag(JAYCategoriesDataHandler.class);

    /** "Categories" JSON dataset key */
    private static final String DATA_KEY_CATEGORIES = "categories";

    private static final String DATA_KEY_STICKERS = "stickers";

    private static final String DEFAULT_TIMESTAMP = "Sat, 1 Jan 2000 00:00:00 GMT";

    private static final String SP_KEY_DATA_TIMESTAMP = "data_timestamp";

    Context mContext = null;

    // handlers for all of the different types of data we process
    CategoriesHandler mCategoriesHandler = null;
    StickersHandler mStickersHandler = null;

    /**
     * Maps each key in DATA_KEYS_IN_ORDER to its handler; it is filled at the start of every
     * applyCategoriesData call, because a missing key would make get return null.
     */
    HashMap<String,JAYBaseHandler> mHandlerForKey = new HashMap<String,JAYBaseHandler>();

    /**
     * Fixes the batch order: all category operations come before any sticker operations.
     */
    private static final String[] DATA_KEYS_IN_ORDER = {
            DATA_KEY_CATEGORIES,
            DATA_KEY_STICKERS
    };

    /**
     * Accumulates across calls on the same instance and is never reset.
     */
    private int mContentProviderOperationsDone = 0;

    public JAYCategoriesDataHandler(Context ctx) {
        mContext = ctx;
    }

    public void applyCategoriesData(FakeParseResponse response) {

        Log.d(TAG, "start applying " + (System.currentTimeMillis() - JAYApplication.timeFrom) + " millis");

        // New handlers replace those of any earlier call before processing begins.
        mHandlerForKey.put(DATA_KEY_CATEGORIES, (mCategoriesHandler = new CategoriesHandler(mContext)));
        mHandlerForKey.put(DATA_KEY_STICKERS, (mStickersHandler = new StickersHandler(mContext)));

        JAYLogger.LogDebug(Log.DEBUG, TAG, "Processing " + response.result.size() + " Categories.");
        // Both handlers are given the same full response list.
        processCategory(response.result, DATA_KEY_CATEGORIES);
        processCategory(response.result, DATA_KEY_STICKERS);

        ArrayList<ContentProviderOperation> allOperations = new ArrayList<ContentProviderOperation>();
        for (String key : DATA_KEYS_IN_ORDER) {
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Building content provider operations for: " + key);
            mHandlerForKey.get(key).makeContentProviderOperations(allOperations);
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Content provider operations so far: " + allOperations.size());
        }
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Total content provider operations: " + allOperations.size());

        JAYLogger.LogDebug(Log.DEBUG, TAG, "Applying " + allOperations.size() + " content provider operations.");
        try {
            int operations = allOperations.size();
            // An empty list skips the provider call but still adds zero to the counter and still
            // sends the notifications below.
            if (operations > 0) {
                // On the provider side this runs inside one database transaction, so a failing
                // operation rolls back the whole batch.
                mContext.getContentResolver().applyBatch(JAYContract.CONTENT_AUTHORITY, allOperations);
            }
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Successfully applied " + operations + " content provider operations.");
            mContentProviderOperationsDone += operations;
        } catch (RemoteException ex) {
            JAYLogger.LogDebug(Log.ERROR, TAG, "RemoteException while applying content provider operations.");
            // Both checked exceptions are wrapped in RuntimeException, so the counter update and
            // the notifications are skipped on failure.
            throw new RuntimeException("Error executing content provider batch operation", ex);
        } catch (OperationApplicationException ex) {
            JAYLogger.LogDebug(Log.ERROR, TAG, "OperationApplicationException while applying content provider operations.");
            throw new RuntimeException("Error executing content provider batch operation", ex);
        }

        Log.d(TAG, "apply batch done " + (System.currentTimeMillis() - JAYApplication.timeFrom) + " millis");
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Notifying changes on all top-level paths on Content Resolver.");
        ContentResolver resolver = mContext.getContentResolver();
        // Notifies .../categories and .../stickers, built the same way as the contract's table
        // URIs.
        for (String path: JAYContract.TOP_LEVEL_PATHS) {
            Uri uri = JAYContract.BASE_CONTENT_URI.buildUpon().appendPath(path).build();
            resolver.notifyChange(uri, null);
        }
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Done applying conference data.");
    }

    private void processCategory(List<Category> categories, String key) {
        mHandlerForKey.get(key).process(categories);
    }

    public int getContentProviderOperationsDone() {
        return mContentProviderOperationsDone;
    }

}

/*
 * Base for handlers that collect parsed categories and then append their provider operations to a
 * shared list, which the caller applies as one batch.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.ixrilor.adulticons.server.model.Category;

import java.util.ArrayList;
import java.util.List;

public abstract class JAYBaseHandler {

    protected Context mContext;

    protected final List<Category> mCategories = new ArrayList<Category>();

    public JAYBaseHandler(Context context) {
        mContext = context;
    }

    /**
     * Appends and never clears, so each call adds to the categories from earlier calls.
     */
    public void process(List<Category> categories) {
        mCategories.addAll(categories);
    }

    public abstract void makeContentProviderOperations(ArrayList<ContentProviderOperation> list);
}

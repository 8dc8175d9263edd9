/*
 * Turns the collected server categories into a batch that replaces the whole categories table: one
 * delete of every row, then one insert per category, all marked as coming from a sync adapter.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.Category;

import java.util.ArrayList;

public class CategoriesHandler extends JAYBaseHandler {

    public CategoriesHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = JAYContract.addCallerIsSyncAdapterParameter(JAYContract.Categories.CONTENT_URI);
        // The delete must come first because names are unique, so inserting before clearing would
        // clash with rows left from the last sync; two categories give three operations.
        list.add(ContentProviderOperation.newDelete(uri).build());
        for (Category category : mCategories) {
            list.add(ContentProviderOperation.newInsert(uri)
                    .withValue(JAYContract.Categories.CATEGORY_NAME, category.name)
                    .withValue(JAYContract.Categories.CATEGORY_URL, category.url)
                    .withValue(JAYContract.Categories.CATEGORY_IMPORTANCE, category.importance)
                    .withValue(JAYContract.Categories.CATEGORY_PURCHASED, category.purchased)
                    .build());
        }
    }
}

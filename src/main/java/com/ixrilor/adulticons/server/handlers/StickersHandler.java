/*
 * Builds a batch that replaces the stickers table: one delete of all rows, then one insert per
 * sticker url, tagged with its category's name.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.Category;

import java.util.ArrayList;

public class StickersHandler extends JAYBaseHandler {

    public StickersHandler(Context context) {
        super(context);
    }

    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        Uri uri = JAYContract.addCallerIsSyncAdapterParameter(JAYContract.Stickers.CONTENT_URI);
        list.add(ContentProviderOperation.newDelete(uri).build());
        for (Category category : mCategories) {
            // A category whose stickers is null throws NullPointerException here; Faces with two
            // urls and Hands with one yield one delete plus three inserts.
            for (String stickerUrl : category.stickers) {
                list.add(ContentProviderOperation.newInsert(uri)
                        .withValue(JAYContract.Stickers.CATEGORY_NAME, category.name)
                        .withValue(JAYContract.Stickers.STICKER_URL, stickerUrl)
                        .build());
            }
        }
    }
}

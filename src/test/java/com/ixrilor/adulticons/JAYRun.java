/*
 * Command-line harness run as a Robolectric test: it parses a JSON file with Gson into categories,
 * pushes them through the sync data handler into the content provider, then walks the provider's
 * categories and, under each one, its stickers.
 */
package com.ixrilor.adulticons;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.FakeParseResponse;
import com.ixrilor.adulticons.server.sync.JAYCategoriesDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;

/**
 * The start: applies the categories file named by the system property "data" to the provider,
 * then prints what the provider holds. Run with: mvn -q test -Dtest=JAYRun -Ddata=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class JAYRun {

    @Test
    public void run() throws Exception {
        FakeParseResponse response;
        // Without the data property the path is null, and FileReader throws before anything is
        // applied.
        try (Reader reader = new FileReader(System.getProperty("data"))) {
            // The JSON's top-level result array becomes the list of categories; fields missing
            // from the JSON stay at their defaults.
            response = new Gson().fromJson(reader, FakeParseResponse.class);
        }
        Context context = RuntimeEnvironment.getApplication();
        JAYCategoriesDataHandler handler = new JAYCategoriesDataHandler(context);
        handler.applyCategoriesData(response);
        // Counts the provider operations the handler applied: one delete per table plus an insert
        // per category and per sticker.
        System.out.println("operations done: " + handler.getContentProviderOperationsDone());

        ContentResolver resolver = context.getContentResolver();
        try (Cursor categories = resolver.query(JAYContract.Categories.CONTENT_URI, null, null, null,
                JAYContract.Categories.DEFAULT_SORT)) {
            while (categories.moveToNext()) {
                // The name is read first because it both heads the printed line and selects the
                // category's stickers.
                String name = categories.getString(categories.getColumnIndexOrThrow(JAYContract.Categories.CATEGORY_NAME));
                // Purchased is stored as an integer, so any nonzero value prints as true.
                System.out.println(name
                        + " url=" + categories.getString(categories.getColumnIndexOrThrow(JAYContract.Categories.CATEGORY_URL))
                        + " importance=" + categories.getInt(categories.getColumnIndexOrThrow(JAYContract.Categories.CATEGORY_IMPORTANCE))
                        + " purchased=" + (categories.getInt(categories.getColumnIndexOrThrow(JAYContract.Categories.CATEGORY_PURCHASED)) != 0));
                try (Cursor stickers = resolver.query(JAYContract.Stickers.buildStickerUri(name), null, null, null, null)) {
                    while (stickers.moveToNext()) {
                        System.out.println("    " + stickers.getString(stickers.getColumnIndexOrThrow(JAYContract.Stickers.STICKER_URL)));
                    }
                }
            }
        }
    }
}

/*
 * Checks that the sync data handler turns a parsed response into provider operations that fill
 * both tables, and that applying the same response again replaces the rows instead of adding to
 * them or failing on the unique names.
 */
package com.ixrilor.adulticons.server.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.Category;
import com.ixrilor.adulticons.server.model.FakeParseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JAYCategoriesDataHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a category with purchased left false and the given sticker urls in order.
     */
    private static Category category(String name, int importance, String... stickers) {
        Category category = new Category();
        category.name = name;
        category.url = "http://example.com/" + name + ".png";
        category.importance = importance;
        category.stickers = Arrays.asList(stickers);
        return category;
    }

    /**
     * Reads one column from every row, sorted by that same column and joined by spaces; the result
     * is empty when there are no rows.
     */
    private String rows(Uri uri, String column) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, column)) {
            while (c.moveToNext()) {
                rows.append(c.getString(c.getColumnIndexOrThrow(column))).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void applyingCategoriesFillsAndReplacesBothTables() {
        FakeParseResponse response = new FakeParseResponse();
        response.result = Arrays.asList(category("Faces", 1, "s1", "s2"), category("Hands", 2, "s3"));
        JAYCategoriesDataHandler handler = new JAYCategoriesDataHandler(context);
        handler.applyCategoriesData(response);
        // one delete per table, then an insert per category and per sticker
        assertEquals(7, handler.getContentProviderOperationsDone());

        // A fresh handler applies the same two categories again; finding one row per category and
        // per sticker afterwards shows that the deletes ran before the inserts.
        handler = new JAYCategoriesDataHandler(context);
        handler.applyCategoriesData(response);
        assertEquals("Faces Hands", rows(JAYContract.Categories.CONTENT_URI, JAYContract.Categories.CATEGORY_NAME));
        // Sticker rows carry their category's name, so Faces appears once for each of its
        // stickers.
        assertEquals("Faces Faces Hands", rows(JAYContract.Stickers.CONTENT_URI, JAYContract.Stickers.CATEGORY_NAME));
        assertEquals("s1 s2 s3", rows(JAYContract.Stickers.CONTENT_URI, JAYContract.Stickers.STICKER_URL));
    }
}

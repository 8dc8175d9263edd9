/*
 * Exercises the content provider through ContentResolver under Robolectric: inserts and the uris
 * they return, queries on table and item uris with selection and sort, updates and deletes, MIME
 * types, refusal of unknown paths, batch rollback, and the call that opens the database. Each test
 * assumes it starts with empty tables. The helpers build category values and read one column back
 * as a comma-joined string, so expectations are compared as plain text.
 */
package com.ixrilor.adulticons.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JAYProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Builds full category values with purchased set to 0; the url is derived from the name and is
     * never asserted.
     */
    private static ContentValues category(String name, int importance) {
        ContentValues values = new ContentValues();
        values.put(JAYContract.Categories.CATEGORY_NAME, name);
        values.put(JAYContract.Categories.CATEGORY_URL, "http://example.com/" + name + ".png");
        values.put(JAYContract.Categories.CATEGORY_IMPORTANCE, importance);
        values.put(JAYContract.Categories.CATEGORY_PURCHASED, 0);
        return values;
    }

    /**
     * Stores a sticker whose url is the category name plus .png, which lets tests check stickers
     * by their url text.
     */
    private Uri insertSticker(String name) {
        ContentValues sticker = new ContentValues();
        sticker.put(JAYContract.Stickers.CATEGORY_NAME, name);
        sticker.put(JAYContract.Stickers.STICKER_URL, name + ".png");
        return resolver.insert(JAYContract.Stickers.CONTENT_URI, sticker);
    }

    /**
     * Reads one column from every row as a comma-joined string, empty when there are no rows.
     * Names are sorted by the contract's default sort and any other column by its own value, so
     * the results come back in a predictable order.
     */
    private String names(Uri uri, String selection, String[] args, String column) {
        ArrayList<String> names = new ArrayList<String>();
        try (Cursor c = resolver.query(uri, null, selection, args,
                column.equals(JAYContract.Categories.CATEGORY_NAME) ? JAYContract.Categories.DEFAULT_SORT : column)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return String.join(",", names);
    }

    private String categoryNames() {
        return names(JAYContract.Categories.CONTENT_URI, null, null, JAYContract.Categories.CATEGORY_NAME);
    }

    @Test
    public void insertReturnsUriByNameAndQuerySelectsAndSorts() {
        // The returned uri is built from the name, not from the row id.
        assertEquals(JAYContract.Categories.buildCategoryUri("Faces"),
                resolver.insert(JAYContract.Categories.CONTENT_URI, category("Faces", 2)));
        resolver.insert(JAYContract.Categories.CONTENT_URI, category("Hands", 1));
        resolver.insert(JAYContract.Categories.CONTENT_URI, category("Hearts", 3));
        assertEquals(JAYContract.Stickers.buildStickerUri("Faces"), insertSticker("Faces"));

        // Importances 2, 1 and 3 come back as Hands, Faces, Hearts, so the default sort puts lower
        // importance first.
        assertEquals("Hands,Faces,Hearts", categoryNames());
        // The selection filters without changing the order: H% matches Hands (1) and Hearts (3).
        assertEquals("Hands,Hearts", names(JAYContract.Categories.CONTENT_URI, "name LIKE ?",
                new String[]{"H%"}, JAYContract.Categories.CATEGORY_NAME));
    }

    @Test
    public void queryOnItemUriReturnsOnlyThatCategoryAndItsStickers() {
        for (String name : new String[]{"Faces", "Hands"}) {
            resolver.insert(JAYContract.Categories.CONTENT_URI, category(name, 1));
            insertSticker(name);
        }
        // An item uri narrows the query to rows with that name in each table, while the table uris
        // still return both.
        assertEquals("Hands", names(JAYContract.Categories.buildCategoryUri("Hands"), null, null,
                JAYContract.Categories.CATEGORY_NAME));
        assertEquals("Hands.png", names(JAYContract.Stickers.buildStickerUri("Hands"), null, null,
                JAYContract.Stickers.STICKER_URL));
        assertEquals("Faces,Hands", categoryNames());
        assertEquals("Faces.png,Hands.png", names(JAYContract.Stickers.CONTENT_URI, null, null,
                JAYContract.Stickers.STICKER_URL));
    }

    @Test
    public void updateAndDeleteByItemUriAndBySelection() {
        resolver.insert(JAYContract.Categories.CONTENT_URI, category("Faces", 2));
        resolver.insert(JAYContract.Categories.CONTENT_URI, category("Hands", 1));
        Uri faces = JAYContract.Categories.buildCategoryUri("Faces");
        ContentValues values = new ContentValues();
        values.put(JAYContract.Categories.CATEGORY_IMPORTANCE, 0);

        // the item's name and the selection must both hold
        assertEquals(0, resolver.update(faces, values, "importance=?", new String[]{"1"}));
        // With no selection the item uri alone picks Faces, so its importance drops to 0 and Faces
        // now sorts before Hands (1).
        assertEquals(1, resolver.update(faces, values, null, null));
        assertEquals("Faces,Hands", categoryNames());
        values.put(JAYContract.Categories.CATEGORY_IMPORTANCE, 5);
        // Faces at 0 and Hands at 1 both match importance < 5, so both rows change.
        assertEquals(2, resolver.update(JAYContract.Categories.CONTENT_URI, values, "importance<?", new String[]{"5"}));

        assertEquals(1, resolver.delete(faces, null, null));
        assertEquals("Hands", categoryNames());
        // Faces is already gone, so a selection matching it deletes nothing.
        assertEquals(0, resolver.delete(JAYContract.Categories.CONTENT_URI, "name=?", new String[]{"Faces"}));
        assertEquals(1, resolver.delete(JAYContract.Categories.CONTENT_URI, "name=?", new String[]{"Hands"}));
        assertEquals("", categoryNames());
    }

    /**
     * A uri under the provider's base uri that the tests expect the provider to refuse.
     */
    private static final Uri EMOJIS = JAYContract.BASE_CONTENT_URI.buildUpon().appendPath("emojis").build();

    @Test
    public void getTypeOfEachUriAndUnknownUriRefused() {
        assertEquals(JAYContract.Categories.CONTENT_TYPE, resolver.getType(JAYContract.Categories.CONTENT_URI));
        assertEquals(JAYContract.Categories.CONTENT_ITEM_TYPE,
                resolver.getType(JAYContract.Categories.buildCategoryUri("Faces")));
        assertEquals(JAYContract.Stickers.CONTENT_TYPE, resolver.getType(JAYContract.Stickers.CONTENT_URI));
        assertEquals(JAYContract.Stickers.CONTENT_ITEM_TYPE,
                resolver.getType(JAYContract.Stickers.buildStickerUri("Faces")));
        // An unknown uri must fail with an exception for both getType and query, rather than
        // return null or an empty cursor.
        try {
            resolver.getType(EMOJIS);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.query(EMOJIS, null, null, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void applyBatchIsAllOrNothing() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(Arrays.asList(
                ContentProviderOperation.newInsert(JAYContract.Categories.CONTENT_URI)
                        .withValues(category("Faces", 1)).build(),
                ContentProviderOperation.newInsert(JAYContract.Categories.CONTENT_URI)
                        .withValues(category("Faces", 2)).build()));
        // The second insert repeats the name Faces and breaks the UNIQUE constraint; the exception
        // must surface and the first insert must be rolled back, leaving the table empty.
        try {
            resolver.applyBatch(JAYContract.CONTENT_AUTHORITY, operations);
            fail();
        } catch (SQLiteConstraintException expected) {
        }
        assertEquals("", categoryNames());

        // Without the duplicate, the same batch commits and yields one result per operation.
        operations.remove(1);
        assertEquals(1, resolver.applyBatch(JAYContract.CONTENT_AUTHORITY, operations).length);
        assertEquals("Faces", categoryNames());
    }

    @Test
    public void setKeyOpensTheDatabase() {
        // The database file must not exist until the call is made, and the call itself returns
        // null.
        assertFalse(context.getDatabasePath(JAYDatabase.DATABASE_NAME).exists());
        assertNull(resolver.call(JAYContract.BASE_CONTENT_URI, JAYProvider.SET_KEY_METHOD, null, null));
        assertTrue(context.getDatabasePath(JAYDatabase.DATABASE_NAME).exists());
    }
}

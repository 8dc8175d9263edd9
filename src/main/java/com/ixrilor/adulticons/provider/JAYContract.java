/*
 * Defines the content URIs, MIME types and column names that the provider and its clients share
 * for two tables, categories and stickers. Each nested class builds its table URI by appending a
 * path to BASE_CONTENT_URI. It also offers a builder that appends one name segment to make an item
 * URI, and a reader that takes that segment back out. The provider's URI matcher and selection
 * builders rely on this two-segment layout.
 */
package com.ixrilor.adulticons.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

public class JAYContract  {

    /**
     * Column names for the categories table; both tables key their rows on a column called "name".
     */
    interface CategoriesColumns {
        String CATEGORY_NAME = "name";
        String CATEGORY_URL = "url";
        String CATEGORY_IMPORTANCE = "importance";
        String CATEGORY_PURCHASED = "purchased";
    }

    /**
     * Sticker rows reuse the "name" column for their category, which is how sticker item URIs
     * filter stickers in the provider.
     */
    interface StickersColumns {
        String CATEGORY_NAME = "name";
        String STICKER_URL = "url";
    }

    // "Stickers"
    public static class Stickers implements StickersColumns , BaseColumns {

        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_STICKERS).build();


        /**
         * Appends one segment, so "abc" gives .../stickers/abc; the provider matches this to its
         * sticker item code and filters on the name column.
         */
        public static Uri buildStickerUri(String stickerId) {
            return CONTENT_URI.buildUpon().appendPath(stickerId).build();
        }

        /**
         * Returns path segment 1, the part after "stickers"; for a bare table URI with only one
         * segment, get(1) throws IndexOutOfBoundsException.
         */
        public static String getStickerName(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * When the {@link Stickers#CONTENT_URI} contains a single segment, it returns
         * a list of stickers.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.ixrilor.sticker";

        /**
         * When the {@link Stickers#CONTENT_URI} contains two segments, it returns
         * a sticker.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.ixrilor.sticker";
    }

    // "Categories"
    public static class Categories implements CategoriesColumns , BaseColumns {

        /**
         * Orders categories by ascending importance value.
         */
        public static final String DEFAULT_SORT = CategoriesColumns.CATEGORY_IMPORTANCE + " ASC";

        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_CATEGORIES).build();


        public static Uri buildCategoryUri(String catId) {
            return CONTENT_URI.buildUpon().appendPath(catId).build();
        }

        /**
         * Same segment-1 rule as getStickerName; the provider also uses this to read the category
         * name from sticker item URIs.
         */
        public static String getCategoryName(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * When the {@link Categories#CONTENT_URI} contains a single segment, it returns
         * a list of categories.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.ixrilor.category";

        /**
         * When the {@link Categories#CONTENT_URI} contains two segments, it returns
         * a category.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.ixrilor.category";
    }

    public static final String CONTENT_AUTHORITY = "com.ixrilor.uae.emojis.provider";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_CATEGORIES = "categories";

    private static final String PATH_STICKERS = "stickers";

    /**
     * List of top level paths handled by this provider.
     */
    public static final String TOP_LEVEL_PATHS[] = {PATH_CATEGORIES, PATH_STICKERS};

    /**
     * Returns a new URI with the contacts sync-adapter query flag set to "true"; the path is left
     * unchanged.
     */
    public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,"true").build();
    }
}

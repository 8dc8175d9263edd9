/*
 * Plain data holder for one category as parsed from the server, together with its sticker urls.
 */
package com.ixrilor.adulticons.server.model;

import java.util.List;

public class Category {
    public String name;
    public String url;
    public int importance;
    public boolean purchased;
    /** The urls of the category's stickers. */
    public List<String> stickers;
}

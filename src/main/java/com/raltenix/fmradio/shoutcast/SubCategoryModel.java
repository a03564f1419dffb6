package com.raltenix.fmradio.shoutcast;

/**
 * One Shoutcast sub-genre. The id is the genre_id of the station search.
 */
public class SubCategoryModel {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.raltenix.fmradio;

/**
 * One Shoutcast genre in the drawer: the name shown and the id its stations are searched by.
 */
public class GenreModel {

    private String name;
    private String id;

    public GenreModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.raltenix.fmradio.shoutcast;

/**
 * One station of a Shoutcast genre. The id goes into the tune-in playlist address.
 */
public class ShoutcastStationModel {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.raltenix.fmradio.player;

/**
 * The station the player shows. The lists set it with setInstance before starting PlayerActivity.
 * Favourites are saved with Gson as a JSON array of these, so the fields stay plain.
 */
public class PlayerModel {

    private static PlayerModel instance;

    private String id;
    private String url;
    private String name;
    private boolean isPlaying;
    private boolean isRecording;
    private boolean isFav;

    public PlayerModel(String id, String url, String name, boolean isPlaying, boolean isRecording, boolean isFav) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.isPlaying = isPlaying;
        this.isRecording = isRecording;
        this.isFav = isFav;
    }

    public static PlayerModel getInstance() {
        return instance;
    }

    public static void setInstance(PlayerModel playerModel) {
        instance = playerModel;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean getRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }
}

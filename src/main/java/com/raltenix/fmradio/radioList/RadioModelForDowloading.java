/*
 * Carries one scraped station as a plain value object. The constructor sets all ten fields and the
 * class has only getters, so an instance never changes once it is built.
 */
package com.raltenix.fmradio.radioList;

/**
 * One scraped station, as GetStations writes it to the country's JSON file.
 */
public class RadioModelForDowloading {

    private String name;
    private String Url;
    private String Am;
    private String Fm;
    private String countryId;
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private boolean featured;
    /**
     * Set once by the constructor; nothing here checks its range, or whether two stations share
     * the same position.
     */
    private int position;

    public RadioModelForDowloading(String name, String Url, String Am, String Fm, String countryId, String objectId, String createdAt, String updatedAt, boolean featured, int position) {
        this.name = name;
        this.Url = Url;
        this.Am = Am;
        this.Fm = Fm;
        this.countryId = countryId;
        this.objectId = objectId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.featured = featured;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return Url;
    }

    public String getAm() {
        return Am;
    }

    public String getFm() {
        return Fm;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isFeatured() {
        return featured;
    }

    public int getPosition() {
        return position;
    }
}

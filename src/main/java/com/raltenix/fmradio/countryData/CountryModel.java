package com.raltenix.fmradio.countryData;

/**
 * One country of the spinner: its name, the id the stations API takes, and its flag drawable.
 */
public class CountryModel {

    private String name;
    private String id;
    private int flag;

    public CountryModel(String name, String id, int flag) {
        this.name = name;
        this.id = id;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }
}

package com.raltenix.fmradio.ourApps;

/**
 * One app in the grid. storeUrl may be null; the download URL is used then.
 */
public class OurAppsModel {

    private String name;
    private String downloadUrl;
    private String storeUrl;
    private int icon;

    public OurAppsModel(String name, String downloadUrl, String storeUrl, int icon) {
        this.name = name;
        this.downloadUrl = downloadUrl;
        this.storeUrl = storeUrl;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public int getIcon() {
        return icon;
    }
}

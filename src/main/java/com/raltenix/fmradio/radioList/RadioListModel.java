/*
 * Holds one radio station: its name, stream URL, AM and FM values, object id, optional country id
 * and timestamps. It also carries playing, recording and favourite flags that callers change
 * through setters.
 */
package com.raltenix.fmradio.radioList;

public class RadioListModel {

    String Url;
    String am;
    String fm;
    /**
     * These boxed flags start at false, but the setters and the first constructor accept null. A
     * caller that unboxes getFav, getRecording or getIsPlaying can then hit a
     * NullPointerException.
     */
    Boolean isPlaying=false,isRecording=false,isFav=false;
    String name,objectId;
    int position;
    String createdAt,  updatedAt;
    /**
     * No setter or constructor in this class writes featured or position. They stay false and 0
     * unless set directly through package access.
     */
    boolean featured;
    String countryId;


    /**
     * This constructor leaves countryId null, and a null isFav is stored as given.
     */
    public RadioListModel(String name,String url,String am,String fm, String id,Boolean isFav) {
        objectId=id;
        this.name=name;
        Url=url;
        this.am=am;
        this.fm=fm;
        this.isFav=isFav;
    }

    /**
     * Leaves isFav at its default false and sets countryId instead.
     */
    public RadioListModel(String name,String url,String am,String fm,String id,String countryId) {
        objectId=id;
        this.name=name;
        Url=url;
        this.am=am;
        this.fm=fm;
        this.countryId=countryId;
    }
    public boolean isFeatured() {
        return featured;
    }



    public int getPosition() {
        return position;
    }


    public Boolean getFav() {
        return isFav;
    }

    public void setFav(Boolean fav) {
        isFav = fav;
    }

    public Boolean getRecording() {
        return isRecording;
    }

    public void setRecording(Boolean recording) {
        isRecording = recording;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public String getFm() {
        return fm;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryId() {
        return countryId;
    }
}

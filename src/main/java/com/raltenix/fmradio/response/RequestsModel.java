/*
 * Pairs a frequency string with a station name in two public fields that the constructor sets.
 */
package com.raltenix.fmradio.response;

public class RequestsModel {
    public String frequency,station;

    public RequestsModel(String frequency,String station){
        this.frequency=frequency;
        this.station=station;
    }
}

/*
 * Mirrors a nested response, data, stationlist, station structure whose innermost level is a list
 * of ShoutcastStationModel. The classes have only getters, so their fields must be filled from
 * outside this file. Until then each getter returns null, or 0 for the status code.
 */
package com.raltenix.fmradio.response;

import com.raltenix.fmradio.shoutcast.ShoutcastStationModel;

import java.util.ArrayList;

public class ShoutcastStationResponse
{
    Response response;

    public Response getResponse() {
        return response;
    }

    public class Response
    {
        int statusCode;
        String statusText;
        Data data;

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusText() {
            return statusText;
        }

        public Data getData() {
            return data;
        }
    }
    /**
     * Data and StationsList are non-static inner classes of the outer type, not of Response. Each
     * one needs an enclosing ShoutcastStationResponse instance to be created.
     */
    public class Data
    {
        StationsList stationlist;

        public StationsList getStationsList() {
            return stationlist;
        }
    }

    public class StationsList
    {
        ArrayList<ShoutcastStationModel> station;

        public ArrayList<ShoutcastStationModel> getStation() {
            return station;
        }
    }

}

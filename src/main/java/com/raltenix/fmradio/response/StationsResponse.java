package com.raltenix.fmradio.response;

import com.raltenix.fmradio.radioList.RadioListModel;

import java.util.ArrayList;

/**
 * Mirrors {"responseMessage": ..., "response": {"totalPages": N, "stations": [...]}}. response is
 * null when the reply leaves it out.
 */
public class StationsResponse {
    String responseMessage;
    Response response;

    public String getResponseMessage() {
        return responseMessage;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        int totalPages;
        ArrayList<RadioListModel> stations;

        public int getTotalPages() {
            return totalPages;
        }

        public ArrayList<RadioListModel> getStations() {
            return stations;
        }
    }
}

package com.raltenix.fmradio.callbacks;

import com.raltenix.fmradio.response.StationsResponse;

/**
 * Inteface para baixar as estações através da API
 */
public interface CallbackStationResponse {
    /**
     * Called with the downloaded stations when the API call succeeds.
     */
    void response(StationsResponse response);

    /**
     * Called instead of response when the API call fails.
     */
    void failure(Throwable throwable);

}

package com.raltenix.fmradio.callbacks;

import com.raltenix.fmradio.response.RequestsModel;

/**
 * Receives the station request the server stored, or the API failure, never both for one call.
 */
public interface CallbackRequestResponse {

    /**
     * Called with the request as the server echoes it back.
     */
    void response(RequestsModel request);

    /**
     * Called instead of response when the API call fails.
     */
    void failure(Throwable throwable);

}

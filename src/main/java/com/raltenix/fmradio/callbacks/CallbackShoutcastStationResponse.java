package com.raltenix.fmradio.callbacks;

import com.raltenix.fmradio.response.ShoutcastStationResponse;

/**
 * Receives either the parsed Shoutcast station response or the API failure, never both for one
 * call.
 */
public interface CallbackShoutcastStationResponse {

    /**
     * Método que retornará o response de ShoutcastStationResponse
     * @param response
     */
    void response(ShoutcastStationResponse response);

    /**
     * Método que retornará o caso de falha na API
     * @param throwable
     */
    void failure(Throwable throwable);

}

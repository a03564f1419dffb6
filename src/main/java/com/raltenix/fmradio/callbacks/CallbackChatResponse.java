package com.raltenix.fmradio.callbacks;

import com.raltenix.fmradio.chat.ChatMessage;

import java.util.ArrayList;

/**
 * Receives every chat message the server holds, or the API failure, never both for one call.
 */
public interface CallbackChatResponse {

    /**
     * Called with all the messages, oldest first, when the call succeeds.
     */
    void response(ArrayList<ChatMessage> messages);

    /**
     * Called instead of response when the API call fails.
     */
    void failure(Throwable throwable);

}

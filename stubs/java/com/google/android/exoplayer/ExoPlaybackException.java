// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.ExoPlaybackException,
// the error handed to ExoPlayer.Listener.onPlayerError.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}

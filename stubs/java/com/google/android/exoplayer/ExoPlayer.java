// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.ExoPlayer.
// A plain player with no decoding: prepare opens each renderer's stream once through its DataSource
// and reports STATE_READY, or an ExoPlaybackException when the open fails. Listener calls are
// posted to the thread that created the player.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * rendererCount is ignored here; ExoPlayer r1 builds its player for that many renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final Handler handler;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<DataSource> openSources = new ArrayList<>();
    private volatile int playbackState = STATE_IDLE;
    private volatile boolean playWhenReady;

    private ExoPlayer() {
        handler = new Handler(Looper.myLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Opens each renderer's source on the calling thread; only the listener calls are posted.
     */
    public void prepare(MediaCodecAudioTrackRenderer... renderers) {
        // ExoPlayer r1 prepares on its own playback thread and passes through STATE_BUFFERING
        // before STATE_READY; here the state goes straight from preparing to ready.
        playbackState = STATE_PREPARING;
        for (MediaCodecAudioTrackRenderer renderer : renderers) {
            DataSource dataSource = renderer.getSource().getDataSource();
            try {
                dataSource.open(renderer.getSource().getUri());
                synchronized (openSources) {
                    openSources.add(dataSource);
                }
            } catch (final IOException e) {
                playbackState = STATE_IDLE;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener listener : listeners) {
                            listener.onPlayerError(new ExoPlaybackException(e));
                        }
                    }
                });
                return;
            }
        }
        playbackState = STATE_READY;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                }
            }
        });
    }

    /**
     * Only stores the flag: listeners hear nothing of the change and onPlayWhenReadyCommitted is
     * never called, unlike ExoPlayer r1, which notifies its listeners.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        closeSources();
        playbackState = STATE_IDLE;
    }

    public void release() {
        closeSources();
    }

    private void closeSources() {
        synchronized (openSources) {
            for (DataSource dataSource : openSources) {
                try {
                    dataSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            openSources.clear();
        }
    }
}

// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.MediaCodecAudioTrackRenderer.
// No decoding: it only holds the sample source whose stream the stand-in ExoPlayer opens.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer {

    private final ExtractorSampleSource source;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }

    /** Used by the stand-in ExoPlayer. */
    public ExtractorSampleSource getSource() {
        return source;
    }
}

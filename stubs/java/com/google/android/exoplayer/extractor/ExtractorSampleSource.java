// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.extractor.ExtractorSampleSource.
// Holds the stream Uri and the DataSource that the stand-in ExoPlayer opens; no extraction.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
                                 int requestedBufferSize, Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** Used by the stand-in ExoPlayer. */
    public Uri getUri() {
        return uri;
    }

    /** Used by the stand-in ExoPlayer. */
    public DataSource getDataSource() {
        return dataSource;
    }
}

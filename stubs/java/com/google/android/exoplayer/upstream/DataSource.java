// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.upstream.DataSource,
// reduced to opening and closing a Uri.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens the Uri and returns the content length, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    void close() throws IOException;
}

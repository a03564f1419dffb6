// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.upstream.DefaultUriDataSource.
// Opens http(s) Uris with HttpURLConnection (which honours the JVM proxy settings), sending the
// User-Agent; a response code outside 2xx fails with an IOException. The body is not read; the
// connection stays open until close().
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultUriDataSource implements DataSource {

    private final String userAgent;
    private HttpURLConnection connection;

    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            connection.disconnect();
            throw new IOException("Response code " + responseCode + " for " + uri);
        }
        this.connection = connection;
        return connection.getContentLengthLong();
    }

    @Override
    public void close() throws IOException {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}

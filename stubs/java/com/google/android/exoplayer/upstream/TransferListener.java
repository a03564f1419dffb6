// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.upstream.TransferListener.
// The app passes null, so the interface is empty.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}

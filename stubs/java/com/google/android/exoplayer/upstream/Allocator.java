// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.upstream.Allocator.
// Nothing is buffered by the stand-in player, so the interface is empty.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}

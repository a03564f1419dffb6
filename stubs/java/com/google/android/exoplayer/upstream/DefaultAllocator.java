// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.upstream.DefaultAllocator.
// Allocates nothing; the stand-in player does not buffer.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}

// Stand-in for ExoPlayer r1 (not served by any registry): com.google.android.exoplayer.extractor.Extractor.
// Nothing is extracted here; the type only lets callers pass an Extractor array.
package com.google.android.exoplayer.extractor;

public interface Extractor {
}

/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a cache evictor that never evicts.
 */
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor {
}

/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a media cache.
 */
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}

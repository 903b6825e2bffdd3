/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a cache in a folder; it keeps what it is given and caches nothing.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final NoOpCacheEvictor evictor;

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}

/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): an HTTP data source.
 */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}

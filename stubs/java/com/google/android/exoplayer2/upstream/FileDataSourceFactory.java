/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a file data source factory.
 */
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}

/*
 * Stand-in for ExoPlayer 2.8 (not served; the served 2.x has another API): a data source factory; it keeps what it is given.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Only stores its arguments; unlike ExoPlayer's factory, it cannot create a data source, since
 * DataSource.Factory here declares no createDataSource.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null, null);
    }

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this(context, null, listener, baseDataSourceFactory);
    }

    private DefaultDataSourceFactory(Context context, String userAgent,
                                     TransferListener<? super DataSource> listener,
                                     DataSource.Factory baseDataSourceFactory) {
        this.context = context;
        this.userAgent = userAgent;
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}

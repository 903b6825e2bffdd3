/*
 * Plays an audio stream from a URL through ExoPlayer and turns the player's events into BasePlayer
 * callbacks. Each call to playTTSSsream throws away any previous ExoPlayer and builds a fresh one
 * with short buffer thresholds. It then prepares an extractor-based source for the URL and
 * registers this object as the listener. The control methods act on whichever player is current
 * and return early while none exists. A separate builder chain can wrap a default data source in a
 * disk cache kept under the public music directory.
 */
package com.tencent.aiaudio.player;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.tencent.aiaudio.CommonApplication;

import java.io.File;
import java.io.IOException;

/**
 * This object is its own event listener; only state changes, errors and processed seeks produce
 * callbacks.
 */
public class TTSPlayer extends BasePlayer implements Player.EventListener{
    private static final String TAG = "TTS_Chunck_Player";

    /**
     * Started in the constructor, and its looper backs mHandler; release() quits it.
     */
    private HandlerThread mHandlerThread = new HandlerThread("TTSPlayer");
    private Handler mHandler = null;

    //播放器
    private ExoPlayer mExoPlayer;

    /**
     * Rebuilt by initMediaPlayer for every stream, so it always belongs to the current player.
     */
    DefaultDataSourceFactory mDefaultDataSourceFactory ;

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private MediaSource dashMediaSource;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private File downloadDirectory;
    private Cache downloadCache;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public TTSPlayer(){
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * A null or empty url only logs and returns, so any previous player keeps running. Otherwise
     * the old player is released before the new one is built, so only one instance holds audio
     * resources. Because setPlayWhenReady(true) precedes prepare, playback starts by itself once
     * enough data is buffered.
     */
    public void playTTSSsream(String url) {

        if(TextUtils.isEmpty(url)) {
            Log.d(TAG, "empty url, can not play");
            return ;
        }
        Log.d(TAG, "playTTs url = " + url);

        if(mExoPlayer != null) {
            mExoPlayer.release();
        }
        mExoPlayer = null;
        initMediaPlayer();
        MediaSource source = new ExtractorMediaSource.Factory(
                mDefaultDataSourceFactory
        ).createMediaSource(Uri.parse(url));
        mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        mExoPlayer.setPlayWhenReady(true);
        mExoPlayer.prepare(source);
        // The listener goes on each new instance, since the released one is discarded.
        mExoPlayer.addListener(this);
    }

    /**
     * The default factory handles local URIs itself and network URIs through the HTTP factory. It
     * is then wrapped in a cache source backed by getDownloadCache, and the listener hears
     * transfer events from both layers.
     */
    public DataSource.Factory buildDataSourceFactory(
            TransferListener<? super DataSource> listener){
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(CommonApplication.getAppContext(),listener,buildHttpDataSourceFactory(listener));
        return buildReadOnlyCacheDataSource(upstreamFactory,getDownloadCache());
    }
    public HttpDataSource.Factory buildHttpDataSourceFactory(
            TransferListener<? super DataSource> listener){
        return new DefaultHttpDataSourceFactory("XWTEST",listener);
    }
    /**
     * Synchronized so concurrent first callers create a single SimpleCache. NoOpCacheEvictor never
     * removes entries on its own.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }
    /**
     * Cache reads go through FileDataSourceFactory, and the null sink factory means upstream data
     * is never written into the cache. Flag value 2 is CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
     * so a cache read error falls back to upstream.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory,new FileDataSourceFactory() ,null,2,null);
    }
    /**
     * Resolved once and reused on later calls.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        }
        return downloadDirectory;
    }

    /**
     * Buffer settings are minBuffer 500 ms, maxBuffer 3000 ms, and 500 ms before first playback
     * and after a rebuffer. Playback can begin after half a second of audio, and loading pauses
     * once three seconds are buffered ahead.
     */
    private void initMediaPlayer() {
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(CommonApplication.getAppContext(),
                new DefaultTrackSelector(),
                new DefaultLoadControl.Builder().
                        setBufferDurationsMs(500,3000,500,500).createDefaultLoadControl());
        mDefaultDataSourceFactory = new DefaultDataSourceFactory(CommonApplication.getAppContext(),
                "xwsdk"
                );
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged playbackState = " + playbackState);
        // STATE_READY is reached again after every rebuffer or seek, so notifyOnPrepared can fire
        // several times per stream. Idle and buffering states are only logged.
        switch(playbackState) {
            case ExoPlayer.STATE_READY:
                notifyOnPrepared(false);
                break;
            case ExoPlayer.STATE_ENDED:
                notifyOnCompletion();
                break;
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d(TAG, "onPlayerError = " + error);
        // Both codes are zero for every kind of error; the details appear only in the log.
        notifyOnError(0, 0);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {
        // Fires once the player has applied a position change requested through seekTo.
        notifyOnSeek();
    }

    @Override
    public void setDataSource(String path) throws IOException, UnsupportedOperationException {

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setAudioStreamType(int streamMusic) {

    }

    @Override
    public void setAudioSessionId(int sessionId) {

    }

    @Override
    public void prepareAsync() throws IllegalStateException {

    }

    /**
     * Only sets play-when-ready, so it resumes a stream already prepared by playTTSSsream.
     */
    @Override
    public void start() {
        if (mExoPlayer==null){
            return;
        }
        mExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        if (mExoPlayer==null){
            return;
        }
        // With false, playback and loading stop but the timeline and position stay; reset() passes
        // true to clear those as well.
        mExoPlayer.stop(false);
    }

    @Override
    public void pause() {
        if (mExoPlayer==null){
            return;
        }
        // Keeps the media and position, so start() resumes from here.
        mExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(int timeIn) {
        if (mExoPlayer==null){
            return;
        }

        // timeIn is taken as seconds and scaled to milliseconds, so 5 becomes a seek to 5000 ms.
        mExoPlayer.seekTo(timeIn*1000);
    }

    @Override
    public void reset() {
        if (mExoPlayer==null){
            return;
        }
        mExoPlayer.stop(true);
    }

    @Override
    public void release() {
        // The thread is quit even when no player exists; after this, runnables posted to mHandler
        // no longer run.
        mHandlerThread.quitSafely();
        if (mExoPlayer==null){
            return;
        }
        mExoPlayer.release();
    }

    @Override
    public long getDuration() {
        if (mExoPlayer==null){
            return 0;
        }
        // This may be C.TIME_UNSET rather than 0 while the length of the stream is still unknown.
        return mExoPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (mExoPlayer==null){
            return 0;
        }
        return mExoPlayer.getCurrentPosition();
    }

    @Override
    public void setVolume(float l, float r) {

    }

    @Override
    public boolean isPlaying() {
        if (mExoPlayer==null){
            return false;
        }
        // Counts as playing only when playback is both requested and ready, so a paused or
        // buffering stream gives false.
        return mExoPlayer.getPlayWhenReady() && mExoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mExoPlayer==null){
            return ;
        }
        // REPEAT_MODE_ONE replays the current stream. playTTSSsream resets this to OFF for each
        // new stream, so looping must be set after that call.
        if ( isLooping ){
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        }else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setSpeed(float speed) {
        //暂时先不加上变速功能
    }
}

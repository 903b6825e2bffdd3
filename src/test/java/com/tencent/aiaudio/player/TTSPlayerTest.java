/*
 * Plays faked streams through TTSPlayer on the main looper's simulated clock and records each
 * listener callback in order. One test checks which callbacks a given URL produces: an empty URL,
 * short and long streams, and one that fails to load. The other checks pause, start, seek,
 * looping, stop, reset and release against the playback position, both before any stream is given
 * and while one plays.
 */
package com.tencent.aiaudio.player;

import android.app.Application;
import android.os.Looper;

import com.tencent.aiaudio.HostDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {
    private static final String SHORT = "https://tts.example.com/short.mp3";
    private static final String LONG = "https://tts.example.com/long.mp3";
    private static final String BROKEN = "https://tts.example.com/broken.mp3";

    private final List<String> events = new ArrayList<>();
    private TTSPlayer player;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // SHORT is registered as a 1000 ms stream and LONG as 10000 ms; BROKEN is left
        // unregistered, so preparing it fails.
        HostDevices.installMedia(app, SHORT, 1000);
        HostDevices.installMedia(app, LONG, 10000);
        player = new TTSPlayer();
        player.setOnPreparedListener((p, preloaded) -> events.add("prepared"));
        player.setOnCompletionListener(p -> events.add("completion"));
        player.setOnErrorListener((p, what, extra) -> events.add("error"));
        player.setOnSeekCompleteListener(p -> events.add("seek"));
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so prepare, playback
     * progress and completion happen in simulated time.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheStreamItIsGiven() {
        // An empty URL starts nothing: no callback fires and the player is not playing.
        player.playTTSSsream("");
        run(100);
        assertTrue(events.isEmpty());
        assertFalse(player.isPlaying());

        player.playTTSSsream(SHORT);
        run(20);
        assertEquals(Arrays.asList("prepared"), events);
        assertTrue(player.isPlaying());
        // A 1000 ms stream completes within the next 1000 ms of simulated time.
        run(1000);
        assertEquals(Arrays.asList("prepared", "completion"), events);

        // A new stream replaces the finished one; its duration reads 10000 once it is prepared.
        player.playTTSSsream(LONG);
        run(20);
        assertEquals(10000, player.getDuration());
        assertTrue(player.isPlaying());

        // Cleared so the check sees only BROKEN's callbacks: an error, with no prepared event, and
        // playback stopped.
        events.clear();
        player.playTTSSsream(BROKEN);
        run(20);
        assertEquals(Arrays.asList("error"), events);
        assertFalse(player.isPlaying());
    }

    @Test
    public void controlsActOnThePlayingStream() {
        // With no stream yet, none of these controls fires a listener or starts playback, and
        // duration and position stay 0.
        player.stop();
        player.pause();
        player.seekTo(1);
        player.setLooping(true);
        player.reset();
        player.release();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getDuration());
        assertEquals(0, player.getCurrentPosition());
        assertTrue(events.isEmpty());

        player.playTTSSsream(LONG);
        run(20);
        run(300);
        assertEquals(300, player.getCurrentPosition(), 20);
        // seekTo takes seconds here: 5 moves playback to about 5000 ms and fires the seek
        // listener.
        player.seekTo(5);
        run(10);
        assertEquals(Arrays.asList("prepared", "seek"), events);
        assertEquals(5000, player.getCurrentPosition(), 20);

        player.setLooping(true);
        // Looping from about 5000 ms, 6000 ms passes the 10000 ms end without a completion event.
        run(6000);
        assertFalse(events.contains("completion"));
        assertTrue(player.isPlaying());
        player.setLooping(false);
        // With looping off, 11000 ms is enough to reach the end from any point in the 10000 ms
        // stream.
        run(11000);
        assertTrue(events.contains("completion"));

        player.playTTSSsream(LONG);
        run(20);
        run(300);
        // Pausing at about 300 ms holds the position through 500 ms of idling; after start, 200 ms
        // more brings it to about 500.
        player.pause();
        assertFalse(player.isPlaying());
        run(500);
        assertEquals(300, player.getCurrentPosition(), 20);
        player.start();
        assertTrue(player.isPlaying());
        run(200);
        assertEquals(500, player.getCurrentPosition(), 20);
        player.playTTSSsream(LONG);
        run(20);
        player.stop();
        assertFalse(player.isPlaying());
        // Reset after stop puts the position back to 0.
        player.reset();
        assertEquals(0, player.getCurrentPosition());
        player.release();
        assertFalse(player.isPlaying());
    }
}

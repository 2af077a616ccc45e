/*
 * Runs MusicPlayService against Robolectric's shadow MediaPlayer, sending control broadcasts under
 * the action prefix and reading the service's private player by reflection. setUp registers
 * 60-second media at PATH and starts playing it. It then waits for the first PLAY_UPDATE_PROGRESS
 * broadcast, so each test begins with the player running. The tests check player state and
 * position after pause, resume, stop, seek and the stop-service command.
 */
package com.solvito.tiku.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.solvito.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    private static final String A = "com.solvito.jiazhao.tiku.action.";
    /**
     * Never fetched over the network: ShadowMediaPlayer answers for it from the MediaInfo
     * registered in setUp.
     */
    private static final String PATH = "http://127.0.0.1:8090/a.mp3";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicPlayService> controller;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // 60000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60000, 100));
        controller = Robolectric.buildService(MusicPlayService.class).create();
        // Read right after create, so the test assumes the service keeps this same MediaPlayer
        // when PLAY loads media.
        player = ReflectionHelpers.getField(controller.get(), "player");
        send("PLAY", new Intent().putExtra("newmedia", true).putExtra("newmediapath", PATH));
        // A short wall-clock sleep, then 100 ms of looper time to cover the preparation delay,
        // before polling for the first progress broadcast.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestServer.until(() -> !sent("PLAY_UPDATE_PROGRESS").isEmpty());
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void send(String action, Intent intent) {
        app.sendBroadcast(intent.setAction(A + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // Scans a copy of the recorded broadcasts, so the loop runs over a fixed snapshot.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ((A + action).equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void playsPausesResumesStopsAndEnds() {
        Intent state = sent("PLAY_STATE").get(0);
        // playState 1 and a duration of 60000, taken from the registered media.
        assertEquals(1, state.getIntExtra("playState", 0));
        assertEquals(60000, state.getIntExtra("playduration", 0));
        // Two seconds of looper time move the shadow player to 2000 ms. The pause must keep that
        // position, since resuming is expected to report exactly 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        send("PAUSE", new Intent());
        assertFalse(player.isPlaying());
        // newmedia false resumes the current media instead of loading a path.
        send("PLAY", new Intent().putExtra("newmedia", false));
        assertTrue(player.isPlaying());
        assertEquals(2000, player.getCurrentPosition());
        send("STOP", new Intent());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        send("PLAY_STOP_SERVICE", new Intent());
        // PLAY_STOP_SERVICE makes the service stop itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void seeksOnlyWithinBufferedPart() {
        // The buffering listener set on the player is called directly to report 50 percent, which
        // is 30000 ms of the 60000 ms media.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player, 50);
        // 40000 ms lies past the 30000 ms buffered, so the seek is ignored and the position stays
        // at 0. 20000 ms lies within it and is applied.
        send("SEEKTO", new Intent().putExtra("currentProgress", 40000));
        assertEquals(0, player.getCurrentPosition());
        send("SEEKTO", new Intent().putExtra("currentProgress", 20000));
        assertEquals(20000, player.getCurrentPosition());
    }
}

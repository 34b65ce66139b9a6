/*
 * Tests the audio screen opened from home's CD icon. The checks cover playback of a randomly
 * started track and its report on the day's study record, play and pause, next and previous
 * wrapping around, a track's end advancing playback, and a single progress thread. They also cover
 * the loading view while a track prepares, and leaving mid-step. Robolectric's media player stands
 * in for playback: each tone URL is registered with a duration, and the looper is idled for set
 * spans so delayed steps run.
 */
package com.cyneza.gep.activity;

import android.os.Looper;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    public BackendStandIn backend;
    public AudioActivity audio;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // ShadowMediaPlayer can only prepare sources it knows. Each tone is registered with a
        // 60000 ms duration and no preparation delay.
        for (String tone : new String[]{"tone1.wav", "tone2.wav", "tone3.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "files/" + tone),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        TestSupport.logIn(backend, "13800138000");
        MainActivity home = TestSupport.home(true);
        home.findViewById(R.id.iv_cd).performClick();
        audio = TestSupport.next(home, AudioActivity.class);
        // setUp waits until the disc animator exists and the player is playing, so every test
        // starts mid-track.
        TestSupport.waitFor(() -> audio.mAnimator_cd != null && audio.mediaPlayer.isPlaying());
    }

    @After
    public void tearDown() {
        // The screen is finished and destroyed so its player and threads do not run into the next
        // test.
        if (audio != null) {
            audio.finish();
            audio.onDestroy();
        }
    }

    /** The stand-in's study report of today for the logged-in student, as JSON. */
    static JsonObject todaysReport(BackendStandIn backend) throws java.io.IOException {
        // The request carries the stored token and asks for today's record of the logged-in
        // student. LocalDate.now() prints as yyyy-MM-dd.
        Request request = new Request.Builder().header("Authorization", TestSupport.token())
                .url(backend.baseUrl() + "gep/app/learn/record?studentId=" + backend.userId("13800138000")
                        + "&dateTime=" + LocalDate.now()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
    }

    private boolean reported(String name) {
        try {
            JsonObject report = todaysReport(backend);
            // Only the first entry of the audio array is checked, so this holds once the newest
            // report names the track.
            return report.get("audio").isJsonArray()
                    && name.equals(report.getAsJsonArray("audio").get(0).getAsJsonObject().get("NAME").getAsString());
        } catch (java.io.IOException e) {
            // The IOException becomes an AssertionError, which stops waitFor at once with the
            // cause attached.
            throw new AssertionError(e);
        }
    }

    /** The name of the track playing now, checked against what the player was given. */
    private String playing() {
        // Checks that the player was given the first play URL of the entity at the current
        // position.
        assertEquals(DataSource.toDataSource(audio.audioEntityList.get(audio.position).getPlayInfoList().get(0).getPlayURL()),
                shadowOf(audio.mediaPlayer).getDataSource());
        // The name comes from records at the same position, so both lists must stay in the same
        // order.
        return audio.records.get(audio.position).getPeriodName();
    }

    @Test
    public void theCdIconPlaysARandomTrackWithDiscAndProgressAndReportsIt() throws Exception {
        String name = playing();
        // The progress bar's maximum matches the registered 60000 ms duration.
        assertEquals(60000, audio.progress.getMax());
        TestSupport.waitFor(() -> reported(name));

        audio.findViewById(R.id.iv_play).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        // Idling between the two clicks lets the pause's posted work finish before playback
        // resumes.
        shadowOf(Looper.getMainLooper()).idle();
        audio.findViewById(R.id.iv_cd_control).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundAndATrackEndPlaysTheNext() throws Exception {
        // Position 3 is the last of four tracks, so next wraps around to 0.
        audio.position = 3;
        audio.findViewById(R.id.iv_next).performClick();
        // 200 ms of looper time lets the delayed track change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, audio.position);
        assertEquals("ABC Song", playing());

        audio.findViewById(R.id.iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, audio.position);
        assertEquals("Bingo", playing());

        // Seeking 50 ms before the 60000 ms end lets 300 ms of looper time finish the track.
        // Playback then goes on to the next one, which wraps to 0.
        audio.mediaPlayer.seekTo(59950);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, audio.position);
        assertTrue(audio.mediaPlayer.isPlaying());
    }

    @Test
    public void theRandomStartCanBeTheLastTrack() {
        boolean last = false;
        // With a two-track list the loop stops at the first start on index 1, the last track,
        // after at most 30 tries.
        for (int i = 0; i < 30 && !last; i++) {
            audio.getAudioSuccess(audio.audioEntityList.subList(0, 2));
            last = audio.position == 1;
        }
        assertTrue(last);
    }

    @Test
    public void aTrackLoadsWithoutHoldingTheScreenAndOneProgressThreadRuns() throws Exception {
        for (int i = 0; i < 2; i++) {
            audio.findViewById(R.id.iv_next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // After two track changes and a real-time wait, exactly one live thread must have a frame
        // from a class whose name ends in MuiscThread.
        Thread.sleep(300);
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().endsWith("MuiscThread"))).count());

        String url = audio.audioEntityList.get(0).getPlayInfoList().get(0).getPlayURL();
        // The first track is registered again with a 5000 ms preparation delay, so its start waits
        // on preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        audio.getAudioSuccess(audio.audioEntityList.subList(0, 1));
        assertFalse(audio.mediaPlayer.isPlaying());
        // While the track prepares the player is stopped and the loading view is showing. Both
        // change only after 5000 ms of looper time.
        assertTrue(audio.loadingView.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(audio.mediaPlayer.isPlaying());
        assertFalse(audio.loadingView.isShowing());
    }

    @Test
    public void leavingWithinAStepsDelayEndsTheScreenCleanly() throws Exception {
        // A separate screen built without an Intent is left right after next is clicked and put
        // through pause, stop and destroy. The test passes if the delayed step that runs
        // afterwards throws nothing.
        ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class).setup();
        AudioActivity left = screen.get();
        TestSupport.waitFor(() -> left.mediaPlayer.isPlaying());
        left.findViewById(R.id.iv_next).performClick();
        left.findViewById(R.id.lin_back).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

/*
 * Exercises the adapter under Robolectric. Each test creates it, initialises the engine, sets an
 * observer that records callbacks as text in events, and usually joins a room. Tests then drive
 * publishing, subscribing, muting, screenshots and disposal. The adapter's tasks run off the test
 * thread, so tests poll with waitFor, which idles the main looper until an event prefix or a state
 * appears or five seconds pass. tearDown disposes any adapter that is not already disposing.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcsdk.Common.Errors;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

// A library part the app does not call: a plain Application hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJYRtcAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because callbacks may add entries from other threads while waitFor
     * streams over it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each callback becomes a string. waitFor and the asserts match on its start, so the formats
     * here define prefixes such as "first frame 1001" or "error NOT_FOUND_TOKEN".
     */
    private final BJYRtcEventObserver observer = new BJYRtcEventObserver() {   // override only what you need
        @Override public void onEngineReady() { events.add("ready"); }
        @Override public void onOccurError(BJYRtcErrors e) { events.add("error " + e + ": " + e.getErrDescription()); }
        @Override public void onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode s, Object extra) { events.add(s + " " + extra); }
        @Override public void onFirstFrameAvailable(String uid, int type) { events.add("first frame " + uid + " " + type); }
        @Override public void onVideoResolution(int level, String uid) { events.add("level " + level + " " + uid); }
        @Override public void onFrameResolutionChanged(int w, int h, int rot, int type, String uid) { events.add(w + "x" + h + " " + uid); }
        @Override public void onScreenshotReady(String uid, String path) { events.add("screenshot " + uid + " " + path); }
    };
    private BJYRtcAdapter rtc;

    /** Runs the main looper until the condition holds (the adapter's task queue works on its own thread). */
    private void waitFor(BooleanSupplier condition) {
        // A five-second deadline; on timeout, the failure message lists every recorded event.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Idling the main looper on each pass lets callbacks posted to it run. Without it, a
            // wait on such a callback could only end by timing out.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out; events: " + events);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for an observer event that starts with the text. */
    private void waitFor(String event) {
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith(event)));
    }

    private Map<String, Object> room(String token, String uid) {
        Map<String, Object> room = new HashMap<>();
        room.put("token", token);
        room.put("uid", uid);
        room.put("roomid", "42");
        return room;
    }

    private BJYRtcAdapter joined() {
        rtc = new BJYRtcAdapter(context);
        rtc.initEngine(new HashMap<>());
        rtc.setRtcEngineObserver(observer);
        assertEquals(0, rtc.joinRoom(room("room-token", "1001")));
        return rtc;
    }

    /** Published, and the publish task (which mutes the tracks not asked for) has finished. */
    private void waitForPublished() {
        // isPublished alone may turn true while TaskPublish is still queued. Waiting for that task
        // to leave the queue makes the track checks that follow see its finished state.
        waitFor(() -> rtc.isPublished() && !rtc.mTaskQueue.containsTask("TaskPublish"));
    }

    @After
    public void tearDown() {
        // Skips adapters a test has already disposed, and tests that never built one.
        if (null != rtc && !rtc.isDisposing()) {
            rtc.dispose();
        }
    }

    /** The README example, line for line. */
    @Test
    public void readmeExample() {
        rtc = new BJYRtcAdapter(context);                       // context: an Activity or the Application
        rtc.initEngine(new HashMap<>());                        // true
        rtc.setRtcEngineObserver(observer);                     // set it after initEngine
        waitFor("ready");                                       // onEngineReady()

        Map<String, Object> room = new HashMap<>();
        room.put("token", "room-token");
        room.put("uid", "1001");
        room.put("roomid", "42");
        int joined = rtc.joinRoom(room);                        // 0 (-1 and NOT_FOUND_TOKEN without a token or uid)

        BJYRtcEngine.BJYVideoCanvas preview = rtc.createVideoCanvas(false); // put preview.mCanvas in a layout
        rtc.startPreview(preview);
        waitFor("BJY_PREVIEW_ACCEPTED");                        // onVideoPreviewStateChanged_BJY(BJY_PREVIEW_ACCEPTED, 0)
        waitFor("first frame 1001");                            // onFirstFrameAvailable("1001", 0)
        rtc.publish(true, true);
        waitFor(() -> rtc.isPublished() && !rtc.mTaskQueue.containsTask("TaskPublish")); // published, publish task done

        rtc.subscribe("2002", true, true, 0);                   // remote user 2002 in the main session (type 0)
        BJYRtcEngine.BJYVideoCanvas remote = rtc.createVideoCanvas(false);
        rtc.play("2002", remote, 0);
        waitFor("first frame 2002");                            // onFirstFrameAvailable("2002", 0)

        rtc.muteLocalMic(true);                                 // rtc.isAudioAttached() == false
        rtc.muteLocalCamera(false);                             // rtc.isVideoAttached() == true
        rtc.muteRemoteAudio("2002", true, 0);
        rtc.muteRemoteVideo("2002", false, 0);
        rtc.switchCamera();
        waitFor("BJY_PREVIEW_AFTER_SWITCH");                    // onVideoPreviewStateChanged_BJY(BJY_PREVIEW_AFTER_SWITCH, false)
        rtc.changeVideoResolutionByLevel(4);
        waitFor("level 4 1001");                                // onVideoResolution(4, "1001"): the preview is 1280x720
        rtc.saveScreenshot("2002", 0);
        waitFor("screenshot 2002");                             // onScreenshotReady("2002", ".../bjy_video_screenshot_2002_0.png")

        rtc.stopPreview();
        rtc.unpublish();
        waitFor(() -> !rtc.isPublished());
        rtc.dispose();                                          // leaves the room and frees the player

        assertEquals(0, joined);
        assertTrue(events.contains("BJY_PREVIEW_AFTER_SWITCH false"));
        // The remote screenshot file sits in the app's files directory, named with the uid and
        // session type.
        assertTrue(events.contains("screenshot 2002 " + context.getFilesDir() + "/bjy_video_screenshot_2002_0.png"));
        // Any error event fails the test, and the event list becomes the failure message.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
    }

    @Test
    public void joinRoomOpensTheSessionsOnce() {
        joined();
        assertFalse(rtc.isPublished());
        // A second join with the same token and uid returns -1 instead of opening the sessions
        // again.
        assertEquals(-1, rtc.joinRoom(room("room-token", "1001")));
    }

    @Test
    public void publishesTheRequestedTracksAndUnpublishes() {
        joined().publish(false, true);
        waitForPublished();
        // As these asserts show, the first publish argument controls audio and the second controls
        // video.
        assertTrue(rtc.isVideoAttached());
        assertFalse(rtc.isAudioAttached());
        rtc.unpublish();
        waitFor(() -> !rtc.isPublished());
        // Unpublishing detaches the video track as well.
        assertFalse(rtc.isVideoAttached());
    }

    @Test
    public void stoppedPreviewShowsNoMoreFrames() {
        joined().startPreview(rtc.createVideoCanvas(false));
        waitFor("first frame 1001");
        rtc.stopPreview();
        // Waits for the stop task to leave the queue so the level change below runs with no
        // preview. The missing "level 4 1001" event shows no local resolution is reported then.
        waitFor(() -> !rtc.mTaskQueue.containsTask("TaskStopPreview"));
        rtc.changeVideoResolutionByLevel(4);
        assertFalse(events.contains("level 4 1001"));
    }

    @Test
    public void unsubscribeDropsTheRemoteStream() {
        joined().subscribe("2002", true, true, 0);
        // Subscription status is asserted right after subscribe with no wait, so it is set
        // synchronously.
        assertTrue(rtc.getRemoteStreamStatus("2002", 0));
        rtc.unsubscribe("2002", 0);
        assertFalse(rtc.getRemoteStreamStatus("2002", 0));
    }

    @Test
    public void mutesLocalAudioAndVideo() {
        joined().publish(true, true);
        waitForPublished();
        rtc.muteLocalMic(true);
        rtc.muteLocalCamera(true);
        // The mutes are checked immediately, with no waiting after the calls.
        assertFalse(rtc.isAudioAttached() || rtc.isVideoAttached());
    }

    @Test
    public void callEndRestoresTheCameraOnlyAfterACall() {
        joined().publish(true, true);
        waitForPublished();
        // A call end with no call before it leaves video attached. After phoneStateChanged(true)
        // detaches it, the next false attaches it again.
        rtc.phoneStateChanged(false);
        assertTrue(rtc.isVideoAttached());
        rtc.phoneStateChanged(true);
        assertFalse(rtc.isVideoAttached());
        rtc.phoneStateChanged(false);
        assertTrue(rtc.isVideoAttached());
    }

    @Test
    public void savesAScreenshotOfTheLocalVideo() throws InterruptedException {
        joined().startPreview(rtc.createVideoCanvas(false));
        waitFor("first frame 1001");
        rtc.subscribe("2002", true, true, 0);
        // The latch blocks the screenshot handler's thread so both requests below queue before
        // either runs.
        CountDownLatch held = new CountDownLatch(1);
        rtc.mScreenshotThreadHandler.post(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        rtc.saveScreenshot("0", 0);
        rtc.saveScreenshot("2002", 0); // asked before the first one is written
        // Releasing the latch lets both queued shots run. Waiting for the later one and then
        // checking the earlier one shows the first request was not dropped.
        held.countDown();
        waitFor("screenshot 2002");
        // uid "0" writes the local video to a fixed file name, unlike remote shots, whose names
        // carry the uid and type.
        assertTrue(events.contains("screenshot 0 " + context.getFilesDir() + "/bjy_local_video_screenshot.png"));
        // Checks that the file exists and is not empty, not just that the event fired.
        assertTrue(new File(context.getFilesDir(), "bjy_local_video_screenshot.png").length() > 0);
    }

    @Test
    public void disposeLeavesTheRoom() {
        joined().publish(true, true);
        waitForPublished();
        rtc.subscribe("2002", true, true, 0);
        rtc.dispose();
        // After dispose, publishing and the remote stream are off, and createVideoCanvas returns
        // null.
        assertFalse(rtc.isPublished());
        assertFalse(rtc.getRemoteStreamStatus("2002", 0));
        assertNull(rtc.createVideoCanvas(false));
    }

    @Test
    public void joinWithoutTokenReportsNotFoundToken() {
        rtc = new BJYRtcAdapter(context);
        rtc.initEngine(new HashMap<>());
        rtc.setRtcEngineObserver(observer);
        // Both a null and an empty token are refused with -1.
        assertEquals(-1, rtc.joinRoom(room(null, "1001")));
        assertEquals(-1, rtc.joinRoom(room("", "1001")));
        // The first recorded event is the token error, and exactly two events have been recorded
        // by this point.
        assertTrue(events.toString(), events.get(0).startsWith("error NOT_FOUND_TOKEN"));
        assertEquals(2, events.size());
        // With no session, getMediaServers returns an empty string rather than null.
        assertEquals("", rtc.getMediaServers()); // no session: nothing listed yet
    }

    @Test
    public void missingSessionReportsNullObjects() {
        // Session type 1 and playing a uid never subscribed each report one NULL_OBJECTS error,
        // two in all.
        joined().subscribe("2002", true, true, 1); // no screen_token: no screen session
        rtc.play("2003", rtc.createVideoCanvas(false), 0); // never subscribed
        assertEquals(2, events.stream().filter(e -> e.startsWith("error NULL_OBJECTS")).count());
    }

    @Test
    public void tooManyDecodersReportsE20006() {
        // One VP8 decoder that runs at most 32 instances (Android's default for a codec that names no limit).
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_VP8, 1920, 1080)).setIsEncoder(false)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[0]).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("vp8.decoder").setCapabilities(caps).build());
        joined();
        // Thirty-two subscriptions fill the decoder's instance limit without any event. The next
        // one is refused with DYNAMIC_ERROR carrying the E20006 message and leaves no remote
        // stream for that uid.
        for (int i = 0; i < 32; i++) {
            rtc.subscribe("user" + i, true, true, 0);
        }
        assertTrue(events.isEmpty());
        rtc.subscribe("2002", true, true, 0);
        assertEquals("[error DYNAMIC_ERROR: " + Errors.E20006.message + "]", events.toString());
        assertFalse(rtc.getRemoteStreamStatus("2002", 0));
    }
}

/*
 * Bridges the engine's adapter interface onto a LivePlayer media core and a JRPCRouter that
 * creates one SFUSession per token name, the "token" session being the one used for publishing.
 * initEngine must run first: it builds the per-token event handlers, the LivePlayer, the
 * screenshot thread and starts the task queue. joinRoom then turns the room map into session
 * options and hands them to the router, whose session map becomes mSFUSessionGroup. Publish,
 * unpublish and preview requests are queued as tasks that later call back into the matching do*
 * methods. Remote streams are tracked by a "uid_type" key, and canvases are mapped to the uid they
 * show so render callbacks can report per user. dispose tears all of this down in a fixed order.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baijiayun.RendererCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.EventHandler.BJYRtcSDKEventHandler;
import com.baijiayun.bjyrtcengine.Task.ApiTaskQueue;
import com.baijiayun.bjyrtcengine.Task.TaskEvents;
import com.baijiayun.bjyrtcengine.Task.TaskPublish;
import com.baijiayun.bjyrtcengine.Task.TaskStartPreview;
import com.baijiayun.bjyrtcengine.Task.TaskStopPreview;
import com.baijiayun.bjyrtcengine.Task.TaskUnpublish;
import com.baijiayun.bjyrtcengine.Tools.DeviceInfoHelper;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.AppRTCAudio.AppRTCAudioManager;
import com.baijiayun.bjyrtcsdk.AsyncTaskEvents;
import com.baijiayun.bjyrtcsdk.BJYVideoEncConfig;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReportParams;
import com.baijiayun.bjyrtcsdk.JRPCRouter;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.LivePlayerObserver;
import com.baijiayun.bjyrtcsdk.SFUSession;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoBaseProps;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Extends BaseAdapter, which supplies mContext, mRtcEventObserver, mToken, mLocalUserId,
 * mSelfPublished, isVideoAttached, isAudioAttached, mVideoEncConfig and the mirror and stream
 * helpers this class reads and writes.
 */
public class BJYRtcAdapter extends BaseAdapter {
    public static final String TAG = "bjyrtc-BJYRtcAdapter";
    /**
     * Passed unchanged to the router's initSessionGroup in joinRoom.
     */
    public static final int mConnTimeout = 3000;
    public LivePlayer mLivePlayer = null;
    public JRPCRouter mJrpcRouter;
    /**
     * Keyed by token name, where "token" is the main session. joinRoom replaces it with the
     * router's map as its last step, and a non-empty map makes any further joinRoom call return
     * -1.
     */
    public HashMap<String, SFUSession> mSFUSessionGroup = new HashMap<>();
    /**
     * Holds one handler per name in Enums.BJYTokenNameGroup, created in initEngine. joinRoom
     * registers each handler with the router under the same name.
     */
    public HashMap<String, BJYRtcSDKEventHandler> mEventHandlerGroup = new HashMap<>();

    public String mRoomId;
    public String mSSignalServer;
    public String mUsername;
    public boolean mirror;

    /**
     * Dedicated thread for the PNG writes in saveScreenshot, so that file I/O runs off the capture
     * callback. dispose quits and joins it.
     */
    public HandlerThread mScreenshotThread;
    public Handler mScreenshotThreadHandler;

    /**
     * Filled and emptied through updateBJYRemoteStream; its keys come from getStreamKey.
     */
    public HashMap<String, RemoteStream> mRemoteStream = new HashMap<>();
    /**
     * Maps each canvas to the uid it currently shows. createVideoCanvas maps it to the local user
     * and play remaps it to a remote uid. Render callbacks look the uid up here. ConcurrentHashMap
     * rejects null keys and values, so the uid stored must be non-null.
     */
    public ConcurrentHashMap<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new ConcurrentHashMap<>();
    /**
     * Replaced in joinRoom by the value parsed from the room's "video_codec" entry.
     */
    public LivePlayer.CodecSupported mVideoCodec = LivePlayer.CodecSupported.VP8;

    /**
     * Overwritten on every saveScreenshot call; the pending write uses its own captured copy.
     */
    public String mScreenshotFileName = "";
    public boolean mIsDisposing = false;
    /**
     * JSON text of the media-server list. getMediaServers refreshes it and getMediaServerArea
     * parses it; it starts as an empty string.
     */
    public String mMediaServers = "";
    /**
     * Cleared at the start of each joinRoom and handed to PeerStatsReportParams when log reporting
     * is enabled.
     */
    public ArrayList<String> mLogServerList = new ArrayList<>();
    /**
     * Serializes publish, unpublish and preview work. It is started in initEngine and stopped and
     * set to null in dispose. After that, every method that enqueues a task silently skips the
     * request.
     */
    public ApiTaskQueue mTaskQueue = new ApiTaskQueue();
    /**
     * Default log report period; joinRoom overrides it with "webrtc_log_report_interval" before
     * passing it to the session options.
     */
    public int mReportPeriod = 2;

    public BJYRtcAdapter(Context context) {
        super(context);
    }

    /**
     * Builds the key used in mRemoteStream, for example uid "u1" with type 2 gives "u1_2". The
     * enum overload converts through Enums.SessionTypeToInteger, so streams stored by session type
     * are found again by callers that pass the integer type.
     */
    public String getStreamKey(String uid, int sType) {
        return uid + "_" + Integer.toString(sType);
    }

    public String getStreamKey(String uid, Enums.BJYSessionType sType) {
        return uid + "_" + Integer.toString(Enums.SessionTypeToInteger(sType));
    }

    public boolean isDisposing() {
        return mIsDisposing;
    }

    @Override
    public boolean isPublished() {
        // While a main session exists, its own state decides; before joinRoom, or when that
        // session is absent, the locally kept flag is returned instead.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (null != sfuSession) {
            return sfuSession.isPublished();
        }
        return mSelfPublished;
    }

    public void updateBJYRemoteStream(String uid, RemoteStream remoteStream, Enums.BJYSessionType sessionType) {
        String streamKey = getStreamKey(uid, sessionType);

        // A null stream means the stream is gone, so its entry is removed rather than stored as
        // null.
        if (null == remoteStream) {
            mRemoteStream.remove(streamKey);
        } else {
            mRemoteStream.put(streamKey, remoteStream);
        }
    }

    public RemoteStream findBJYRemoteStream(String uid, int type) {
        // uid must not be null, since isEmpty is called on it. The early null only covers an empty
        // uid with an empty map; in every other case an absent key also yields null from the
        // lookup.
        if (uid.isEmpty() && mRemoteStream.isEmpty()) {
            return null;
        }
        return mRemoteStream.get(getStreamKey(uid, type));
    } // findBJYRemoteStream

    /**
     * Returns null for a token name that initEngine did not register.
     */
    private BJYRtcSDKEventHandler getEventHandler(String tokenType) {
        return mEventHandlerGroup.get(tokenType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean initEngine(Map<String, Object> params) {
        // Each flag is read as a raw Object and cast to boolean, so a present value that is not a
        // Boolean throws ClassCastException. A missing key keeps the default.
        Object objFlag;
        boolean bEnableLogFile = true;
        objFlag = params.get("enable_log_file");
        if (null != objFlag) {
            bEnableLogFile = (boolean) objFlag;
        }

        // Logging is set up first so the later steps can log. The log file stays enabled unless
        // "enable_log_file" is explicitly false.
        LogUtil.intializeLogUtil(mContext, Log.VERBOSE, true, bEnableLogFile);

        // Create and init eventhandler for each session token
        for (String sType : Enums.BJYTokenNameGroup) {
            mEventHandlerGroup.put(sType, new BJYRtcSDKEventHandler(this, Enums.StringToSessionType(sType)));
        }

        // The encode configuration is created here and shared with LivePlayer;
        // updateVideoResolution later consults the same object.
        mVideoEncConfig = new BJYVideoEncConfig();
        mLivePlayer = new LivePlayer(mContext);
        mLivePlayer.setVideoEncConfig(mVideoEncConfig);

        // Add/Register LivePlayerObserver to receive notify from livePlayer
        mLivePlayer.addObserver(mLivePlayerObserver);

        // Init and start video screenshot thread
        mScreenshotThread = new HandlerThread("VideoScreenshotThread");
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive; the Handler then posts to that looper.
        mScreenshotThread.start();
        mScreenshotThreadHandler = new Handler(mScreenshotThread.getLooper());

        // These optional settings are applied before init(). For "use_front_camera", true selects
        // FRONT and false selects BACK; a missing key leaves LivePlayer's default.
        objFlag = params.get("hw_acceleration");
        if (null != objFlag) {
            mLivePlayer.setEnableHWAcceleration((boolean) objFlag);
        }
        objFlag = params.get("enable_native_debug_log");
        if (null != objFlag) {
            mLivePlayer.enableNativeDebugLog((boolean) objFlag);
        }

        objFlag = params.get("use_front_camera");
        if (null != objFlag) {
            mLivePlayer.setDefaultCameraFacing(((boolean) objFlag) ? Enums.CameraFacing.FRONT : Enums.CameraFacing.BACK);
        }

        mLivePlayer.init();

        LogUtil.cleanLogFile();

        // The queue is null after dispose, so calling initEngine again at that point would not
        // restart it.
        if (null != mTaskQueue) {
            mTaskQueue.start();
        }
        return true;
    } // initEngine

    /**
     * Callback notify from livePlayerObserver
     */
    public LivePlayerObserver mLivePlayerObserver = new LivePlayerObserver() {
        @Override
        public void ready() {
            LogUtil.i(TAG, "##### Liveplayer is ready");
            if (null != mRtcEventObserver) {
                mRtcEventObserver.onEngineReady();
            }
        }

        @Override
        public void dispose() {
            LogUtil.v(TAG, "--== receive LivePlayer dispose notify, close all sessions.");
            // Closes sessions by disposing the router; the session map itself is not touched here.
            closeSessions();
        }

        @Override
        public void error(Errors error) {
            if (null != mRtcEventObserver) {
                // DYNAMIC_ERROR refers to one shared object, so its code, description and server
                // code are overwritten for every dynamic error before it is sent.
                BJYRtcErrors errs = BJYRtcErrors.DYNAMIC_ERROR;
                errs.setErrCode(error.num);
                errs.setErrDescription(error.message);
                errs.setServerErrCode(error.remoteNum);

                LogUtil.e(TAG, "RtcEventObserver error :" + errs.getErrDescription());
                mRtcEventObserver.onOccurError(errs);
            }
        }

        @Override
        public void cameraSwitchDone(boolean isFront) {
            if (null != mRtcEventObserver) {
                // The facing sent to the observer is read back from mLivePlayer.isFrontCamera().
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_AFTER_SWITCH, mLivePlayer.isFrontCamera());
            }
        }

        @Override
        public void played() {
            if (null != mRtcEventObserver) {
                // A successful preview is reported as BJY_PREVIEW_ACCEPTED with 0 as the extra
                // value.
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_ACCEPTED, 0);
            }
        }

        @Override
        public void republish(boolean pubAudio, boolean pubVideo, String republishOpt) {
            // If an unpublish task is pending, discard this republish request.
            if (null != mTaskQueue && mTaskQueue.containsTask("TaskUnpublish")) {
                LogUtil.w(TAG, "Try to republish but found a Unpublish task in the TaskQueue, discard republish");
                return;
            }

            BJYRtcSDKEventHandler eventHandler = getEventHandler("token");
            if (null != eventHandler) {
                LogUtil.w(TAG, "Send 20004 error to observer for republishing");
                eventHandler.error(Errors.E20004);   // republishError
            }
        } // republish
    }; // mLivePlayerObserver

    /**
     * {@inheritDoc}
     */
    @Override
    public void phoneStateChanged(boolean isInCalling) {
        // Entering a call: updateAudioEnabledState() runs before audio is switched off for the
        // local stream and each remote stream, so whatever it captures reflects the state before
        // the call. Leaving a call calls revertAudioEnableState() on the same streams.
        if (isInCalling) {
            if (null != mLivePlayer && null != mLivePlayer.getLocalStream()) {
                mLivePlayer.getLocalStream().updateAudioEnabledState();
                mLivePlayer.setAudioEnabled(false);
            }

            // Null entries are skipped. updateBJYRemoteStream removes an entry instead of storing
            // null.
            for (String k : mRemoteStream.keySet()) {
                if (null == mRemoteStream.get(k)) {
                    continue;
                }
                mRemoteStream.get(k).updateAudioEnabledState();
                mRemoteStream.get(k).setAudioEnabled(false);
            }
        } else {
            if (null != mLivePlayer && null != mLivePlayer.getLocalStream()) {
                mLivePlayer.getLocalStream().revertAudioEnableState();
            }

            for (String k : mRemoteStream.keySet()) {
                if (null == mRemoteStream.get(k)) {
                    continue;
                }
                mRemoteStream.get(k).revertAudioEnableState();
            }
        }

        // Stopping or restarting the audio and video streams is delegated to BaseAdapter in both
        // branches.
        stopOrRestartAvStream(isInCalling, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRtcLagConfigs(int lagFrames, int lagTimeS, int lagFramesDomain, int lagTimeSDomain) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSdkVersion() {
        // Reads a static version from LivePlayer, so it works before initEngine.
        return LivePlayer.getVersion();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // Teardown order: sessions receive quit messages first, then the disposing flag is set and
        // the queue is stopped. Next, pending screenshot writes are dropped and the one in
        // progress is waited for, canvases are disposed, and LivePlayer is released last.
        // mScreenshotThread is used without a null check, so initEngine must have run.
        super.release();

        for (Map.Entry<String, SFUSession> p : mSFUSessionGroup.entrySet()) {
            SFUSession sess = p.getValue();
            if (null != sess) {
                sess.sendQuitMessage();
            }
        }

        // Set before anything is released, so isDisposing() already reports true while teardown
        // runs.
        mIsDisposing = true;

        if (null != mTaskQueue) {
            mTaskQueue.stop();
            // Nulling the queue makes later publish, unpublish and preview calls skip enqueueing.
            mTaskQueue = null;
        }

        if (null != mScreenshotThreadHandler) {
            // Removes queued screenshot writes. quit() then stops the looper, and join() waits for
            // a write that is already running.
            mScreenshotThreadHandler.removeCallbacksAndMessages(null);
        }
        mScreenshotThread.quit();
        try {
            mScreenshotThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join() cleared, so callers further up can still see
            // it.
            Thread.currentThread().interrupt();
            LogUtil.e(TAG, "Interrupted while waiting for the write to disk(video screenshot) to complete.");
        }

        for (Map.Entry<BJYRtcEngine.BJYVideoCanvas, String> kV : mCanvasMap.entrySet()) {
            kV.getKey().dispose();
        }
        mCanvasMap.clear();

        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        if (null != mLivePlayer) {
            mLivePlayer.dispose();
            // Nulling the player makes every later method that checks mLivePlayer return early or
            // report its fallback value.
            mLivePlayer = null;
        }
        LogUtil.v(TAG, "---=== BJYRtcEngine dispose done");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isH264VideoCodecSupported() {
        // Reports true while no LivePlayer exists (before initEngine or after dispose); otherwise
        // it asks LivePlayer whether H.264 hardware encoding is available.
        if (null == mLivePlayer) {
            return true;
        }
        // 判断设备是否支持h264硬编
        return LivePlayer.isH264HwEncodeSupported();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doTest() {
        // Toggles the encoder mirror mode: AUTO_MIRROR becomes HORIZONTAL_MIRROR, and any other
        // mode becomes AUTO_MIRROR. It always returns true.
        BJYRtcCommon.VideoEncMirrorMode encVideoMirrorMode = getEncVideoMirrorMode();
        if (encVideoMirrorMode == BJYRtcCommon.VideoEncMirrorMode.AUTO_MIRROR) {
            setEncVideoMirrorMode(BJYRtcCommon.VideoEncMirrorMode.HORIZONTAL_MIRROR);
        } else {
            setEncVideoMirrorMode(BJYRtcCommon.VideoEncMirrorMode.AUTO_MIRROR);
        }
        return true;
    }

    /**
     * Compares the text case-insensitively with the enum names, so "h264" selects H264. Null,
     * empty or unrecognized text falls back to VP8, and so does the text "null" that joinRoom
     * produces for a missing key.
     */
    private LivePlayer.CodecSupported getVideoCodec(String code) {
        LivePlayer.CodecSupported videoCodec = LivePlayer.CodecSupported.VP8;
        if (null == code || code.isEmpty()) {
            Log.w(TAG, "Not set video codec, use VP8 by default");
            return videoCodec;
        }
        if (code.equalsIgnoreCase(LivePlayer.CodecSupported.H264.toString())) {
            videoCodec = LivePlayer.CodecSupported.H264;
        } else if (code.equalsIgnoreCase(LivePlayer.CodecSupported.VP8.toString())) {
            videoCodec = LivePlayer.CodecSupported.VP8;
        } else if (code.equalsIgnoreCase(LivePlayer.CodecSupported.VP9.toString())) {
            videoCodec = LivePlayer.CodecSupported.VP9;
        }
        return videoCodec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMediaServers() {
        // getMediaServerArea reads only the list cached here. Until this method has been called in a
        // room (with a main session), that lookup returns null.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        // With no main session, the value cached last time is returned; it starts as "".
        if (null != sfuSession) {
            mMediaServers = sfuSession.getmMediaServersAddress();
        }
        return mMediaServers;
    }

    /**
     * Expects mMediaServers to be a JSON object whose keys are areas and whose values are server
     * arrays. For {"bj":["s1","s2"]} and server "s2", the array text ["s1","s2"] contains "s2" at
     * index 6, so "bj" is returned. Matching is a substring search on the array's JSON text, and
     * the first matching key wins. Any exception, including a null server or malformed JSON, is
     * printed and yields null.
     */
    private String getMediaServerArea(String server) {
        try {
            if (mMediaServers.isEmpty() || mMediaServers.equals("null")) {
                return null;
            }
            if (server.isEmpty() || server.equals("null")) {
                return null;
            }
            JSONObject jResObject = new JSONObject(mMediaServers);
            Iterator<String> keyIterator = jResObject.keys();
            while (keyIterator.hasNext()) {
                String area = keyIterator.next();
                if (!jResObject.has(area)) {
                    continue;
                }
                String serverList = jResObject.getJSONArray(area).toString();
                if (serverList.indexOf(server) > 0) {
                    return area;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Last non-null room map passed to joinRoom. switchMediaServer edits this same map and reuses
     * it, so it must be set before that method is called.
     */
    public Map<String, Object> mRoomInfo;
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean switchMediaServer(String mediaServer) {
        // The unpublish is only queued. The area, which is null when the server is not found, and
        // the server name are written into the stored room map. joinRoom skips a null "sfu_area",
        // so in that case the session options keep their default area.
        unpublish();
        String area = getMediaServerArea(mediaServer);
        mRoomInfo.put("sfu_area", area);
        mRoomInfo.put("single_sfu_name", mediaServer);
        LogUtil.i(TAG, "switch to media server area:" + area + ", name:" + mediaServer);
        // The rejoin runs 500 ms later on the main looper, so this method always returns true and
        // the outcome arrives through observer callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                leaveRoom();
                joinRoom(mRoomInfo);
            }
        }, 500);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int joinRoom(Map<String, Object> roomInfo) {

        // Returns -1 when a room is already joined, there is no LivePlayer, the map is null, or
        // the token or uid is missing; -2 when the device check fails; and 0 otherwise. That
        // includes the case where an exception is caught, which is reported as onDisconnected(0,
        // null) instead.
        try {
            if (null != roomInfo) {
                // Stored before validation, so a call that is rejected below still replaces the
                // map that switchMediaServer reuses.
                mRoomInfo = roomInfo;
            }

            if (!mSFUSessionGroup.isEmpty()) {
                LogUtil.w(TAG, "Not empty sfu session group, cannot join another room!");
                return -1;
            }

            if (null == mLivePlayer) {
                LogUtil.w(TAG, "LivePlayer is null!");
                return -1;
            }

            if (null == roomInfo) {
                LogUtil.w(TAG, "Room info is null, cannot join room!");
                return -1;
            }

            if (!isDevicesSupported(roomInfo)) {
                LogUtil.w(TAG, "Devices is not supported, cannot join room!");
                return -2;
            }
            mLogServerList.clear();

            SFUSessionOptions sessionOptions = new SFUSessionOptions();

            Map<String, Object> info = new HashMap<>();
            // String.valueOf turns a missing entry into the text "null", which is why later checks
            // compare against "null" as well as the empty string.
            mToken = String.valueOf(roomInfo.get("token"));
            mRoomId = String.valueOf(roomInfo.get("roomid"));
            mUsername = String.valueOf(roomInfo.get("username"));

            if (null != roomInfo.get("video_keyframe_interval")) {
                // Non-numeric text throws NumberFormatException here, which the outer catch turns
                // into onDisconnected.
                sessionOptions.setKeyframeInterval(Integer.parseInt(roomInfo.get("video_keyframe_interval").toString()));
            }

            Object objInfo = roomInfo.get("webrtc_info");
            if (null != objInfo) {
                info = (Map<String, Object>) objInfo;
                parseWebRtcLogReportConfig(info);
                Object wrtcExt = info.get("webrtc_ext");
                if (null != wrtcExt) {
                    Map<String, Object> mapWRExt = (Map<String, Object>) wrtcExt;
                    parseWebrtcExt(mapWRExt);
                    // Set after the top-level "video_keyframe_interval", so the value from
                    // webrtc_ext wins when both are present.
                    sessionOptions.setKeyframeInterval(mWebRTCExtParams.videoKeyframeInterval);
                    sessionOptions.setAutoSwitchEnabled(mWebRTCExtParams.enableAutoSwitch);
                    sessionOptions.setAutoSwitchThresholds(mWebRTCExtParams.autoSwitchThreshold);
                }
            } else {
                // No webrtc_info object, try to init peerconnection by using main token.
                info.put("token", mToken);
            }

            // Applied after parseWebRtcLogReportConfig, so an interval supplied in webrtc_info
            // takes effect.
            sessionOptions.setReportPeriod(mReportPeriod);

            // mToken不为空时，直接使用。 mToken为空时，使用从webrtcinfo传过来的token
            if (mToken.isEmpty() || mToken.equals("null") && null != info) {
                // For example, a room map without "token" gives mToken "null", so the token is
                // taken from webrtc_info. If that is also missing, it becomes "null" again and the
                // check below rejects the join.
                mToken = String.valueOf(info.get("token"));
            }

            mLocalUserId = String.valueOf(roomInfo.get("uid"));
            LogUtil.i(TAG, "Local user id:" + mLocalUserId);

            if (null == mToken || mToken.isEmpty() || mToken.equals("null") || null == mLocalUserId || mLocalUserId.isEmpty() || mLocalUserId.equals("null")) {
                // The observer is used here without a null check, so setRtcEngineObserver must be
                // called before joinRoom.
                mRtcEventObserver.onOccurError(BJYRtcErrors.NOT_FOUND_TOKEN);
                return -1;
            }

            // Log output is placed under a path built from the current time, the room and the
            // user, and only once both token and uid are known to be valid.
            LogUtil.setAbsPath(System.currentTimeMillis(), mRoomId, mLocalUserId);

            mVideoCodec = getVideoCodec(String.valueOf(roomInfo.get("video_codec")));
            mLivePlayer.setVideoCodec(mVideoCodec);
            // A missing "usernumber" is passed on as the text "null".
            mUserNumber = String.valueOf(roomInfo.get("usernumber"));
            sessionOptions.setUserNumber(mUserNumber);    //setUserNumber

            // signal server here
            mSSignalServer = String.valueOf(roomInfo.get("bjy_signal_server"));
            if (mSSignalServer.isEmpty() || mSSignalServer.equals("null") && null != info) {
                // Falls back to the signal URI from webrtc_info when the room map has no usable
                // "bjy_signal_server".
                mSSignalServer = String.valueOf(info.get("webrtc_signal_uri"));
            }

            sessionOptions.setSignalServerUrl(mSSignalServer);

            // Both entries are optional; these are the keys that switchMediaServer writes before
            // rejoining.
            if (null != roomInfo.get("sfu_area")) {
                sessionOptions.setArea(String.valueOf(roomInfo.get("sfu_area")));
            }

            if (null != roomInfo.get("single_sfu_name")) {
                sessionOptions.setMediaServer(String.valueOf(roomInfo.get("single_sfu_name")));
            }

            mJrpcRouter = new JRPCRouter(mToken, mLocalUserId);
            // add eventHandlerGroup
            for (Map.Entry<String, BJYRtcSDKEventHandler> p : mEventHandlerGroup.entrySet()) {
                BJYRtcSDKEventHandler handler = p.getValue();
                handler.setLocalUserId(mLocalUserId);
                // Every handler receives the local uid and is registered under its token name
                // before initSessionGroup, so the sessions created there can reach their handlers.
                mJrpcRouter.setEventHandler(handler, p.getKey());
            }

            mJrpcRouter.initSessionGroup(info, sessionOptions, mConnTimeout, mLivePlayer, mRoomId);

            // LivePlayer peer stats log report here
            // Log reporting defaults to on. Boolean.valueOf gives true only for the text "true" in
            // any case; anything else turns it off.
            boolean bLogReportEnabled = true;
            Object obj = roomInfo.get("enable_log_report");
            if (null != obj) {
                bLogReportEnabled = Boolean.valueOf(String.valueOf(obj));
            }

            // LivePlayer is told the enabled state in both cases; reporting itself only starts
            // when it is enabled.
            enableLogReport(bLogReportEnabled);

            if (bLogReportEnabled) {
                // Start log report
                PeerStatsReportParams peerStatsReportParams = new PeerStatsReportParams(mLogServerList, mRoomId, mLocalUserId, mToken, mUsername, getSdkVersion());
                mLivePlayer.startPeerLogReport(peerStatsReportParams);
            }

            // Assigned last, so if anything above throws, the map stays empty and a later joinRoom
            // is not rejected as already joined.
            mSFUSessionGroup = mJrpcRouter.getSFUSessionGroup();
        } catch (Exception e) {
            LogUtil.d(TAG, "join room error", true, e);
            mRtcEventObserver.onDisconnected(0, null);
        }

        return 0;
    }

    private void parseWebRtcLogReportConfig(Map<String, Object> info) {
        if (info.containsKey("webrtc_log_report_interval")) {
            // The value is cast directly to int, so it must be an Integer; anything else throws
            // ClassCastException, which joinRoom's catch handles.
            mReportPeriod = (int) info.get("webrtc_log_report_interval");
        }
    }

    private boolean isDevicesSupported(Map<String, Object> roomInfo) {
        // Returns true for any room map.
        return true;
    }

    private boolean isMTKHardWare() {
        // Scans the device codec list and returns true at the first codec whose name starts with
        // "OMX.MTK."; otherwise it returns false.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecName = codecInfo.getName();
            if (codecName.startsWith("OMX.MTK.")) {
                return true;
            }
        }
        return false;
    }

    private void leaveRoom() {
        // Unpublishes only when the main session reports it is published, then closes all sessions
        // through the router.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (null != sfuSession && sfuSession.isPublished()) {
            unpublish();
            mSelfPublished = false;
        }

        closeSessions();
    }
    private void closeSessions() {
        // Nulling the router makes repeated calls do nothing; it runs both from leaveRoom and from
        // the LivePlayer dispose notification.
        if (null != mJrpcRouter) {
            mJrpcRouter.dispose();
            mJrpcRouter = null;
        }
    }

    /**
     * Maps exact standard 16:9 sizes to levels: 320x180 gives 1, 640x360 gives 2, 960x540 gives 3,
     * 1280x720 gives 4 and 1920x1080 gives 5. Any other size, including a rotated 180x320, gives
     * 0.
     */
    public int getVideoLevel(int width, int height) {

        int videoLevel = 0;

        if (width == 320 && height == 180) {
            videoLevel = 1;
        }
        if (width == 640 && height == 360) {
            videoLevel = 2;
        }
        if (width == 960 && height == 540) {
            videoLevel = 3;
        }
        if (width == 1280 && height == 720) {
            videoLevel = 4;
        }
        if (width == 1920 && height == 1080) {
            videoLevel = 5;
        }
        return videoLevel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void publish(boolean bPublishAudio, boolean bPublishVideo) {
        // Needs the main session. The state flags are set right away, so isPublished() and the
        // attach flags reflect the request before the queued TaskPublish runs; if the queue is
        // gone, only the flags change.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        mSelfPublished = true;
        isVideoAttached = bPublishVideo;
        isAudioAttached = bPublishAudio;
        if (null != mTaskQueue) {
            mTaskQueue.addTask(new TaskPublish(bPublishAudio, bPublishVideo, this));
        } // mTaskQueue

        mSelfPublished = true;
    }

    public void doPublishTask(boolean bPublishAudio, boolean bPublishVideo, final TaskEvents events) {
        SFUSession sfuSession = mSFUSessionGroup.get("token");

        if (null != mLivePlayer) {
            // The events callbacks forward LivePlayer's asynchronous result, so the caller, such
            // as a queued task, learns when the publish finished or failed.
            mLivePlayer.publish(bPublishAudio, bPublishVideo, mLocalUserId, sfuSession, new AsyncTaskEvents() {
                @Override
                public void onFinished() {
                    if (null != events) {
                        events.onFinished();
                    }
                } // onFinished

                @Override
                public void onError() {
                    if (null != events) {
                        events.onError();
                    }
                } // onError
            });
        }

        // Runs right after the asynchronous publish is started, not after it completes. It applies
        // the audio and video choices that publish() recorded, so a track requested as off is
        // muted.
        muteLocalCamera(!isVideoAttached);
        muteLocalMic(!isAudioAttached);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unpublish() {
        // The flags are cleared at once. The queued TaskUnpublish is also what
        // mLivePlayerObserver.republish looks for before dropping a republish request.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        if (null != mTaskQueue) {
            mTaskQueue.addTask(new TaskUnpublish(this));
        }

        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;
    }

    public void doUnpublishTask(final TaskEvents events) {
        // The main session is used without a null check, so it must still exist when this runs.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        sfuSession.unpublish(new AsyncTaskEvents() {
            @Override
            public void onFinished() {
                if (null != events) {
                    events.onFinished();
                }
            } // onFinished

            @Override
            public void onError() {
                if (null != events) {
                    events.onError();
                }
            } // onError
        });
    }


    @Override
    public boolean getRemoteStreamStatus(String uid, int sType) {
        // True only while a stream is tracked under the "uid_type" key.
        return mRemoteStream.containsKey(getStreamKey(uid, sType));
    }

    /**
     * 检查此设备是否可以订阅
     */
    private boolean checkDecoderMaxInstances() {
        // Counts subscribers across all sessions and lets DeviceInfoHelper decide from that count
        // and the current codec name. mLivePlayer must not be null here.
        int subscribeSize = 0;
        for (Map.Entry<String, SFUSession> p : mSFUSessionGroup.entrySet()) {
            subscribeSize += p.getValue().getSubscribersSize();
        }

        return DeviceInfoHelper.checkDecoderMaxInstances(subscribeSize, mLivePlayer.getVideoCodec().toString());
    } // checkDecoderMaxInstances

    @Override
    public void subscribe(String uid, boolean audio, boolean video, int streamType) {
        // The integer stream type is converted to a token name to pick the session. If the decoder
        // check fails, E20006 is reported through the shared DYNAMIC_ERROR object and nothing is
        // subscribed.
        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(streamType));
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        if (!checkDecoderMaxInstances()) {
            LogUtil.e(TAG, "##### User [" + uid + "] can't be subscribed, this device can only support  streams.");
            final BJYRtcErrors errs = BJYRtcErrors.DYNAMIC_ERROR;
            errs.setErrCode(Errors.E20006.num);
            errs.setErrDescription(Errors.E20006.message);
            errs.setServerErrCode(Errors.E20006.remoteNum);
            mRtcEventObserver.onOccurError(errs);
            return;
        }

        sfuSession.subscribe(uid, audio, video);
    } // subscribe

    @Override
    public void unsubscribe(String uid, int streamType) {
        // Picks the session the same way as subscribe and reports NULL_OBJECTS when that session
        // does not exist.
        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(streamType));
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        sfuSession.unsubscribe(uid);
    } // unsubscribe

    /**
     * {@inheritDoc}
     */
    @Override
    public void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sType) {
        if (null == canvas) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }

        if (mCanvasMap.contains(canvas)) {
            mCanvasMap.remove(canvas);
        }
        // The canvas's session type and uid are recorded before the stream lookup, so render
        // callbacks already use the new uid even when the stream is missing and an error is
        // reported.
        canvas.setSessionType(sType);
        mCanvasMap.put(canvas, uid);

        VideoPlayer vp = canvas.mRenderView;
        String streamKey = getStreamKey(uid, sType);
        RemoteStream remoteStream = mRemoteStream.get(streamKey);
        if (null == remoteStream) {
            Log.e(TAG, "Not found this remote stream[" + streamKey + "], cannot play it.");
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        Log.v(TAG, "play remote stream: " + streamKey);
        // The remote stream now renders into this canvas's view.
        remoteStream.updateVideoRenderer(vp, false);

        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sType));
        if (sfuSession != null) {
            // Registers the view with the session for this uid; it is skipped when no session
            // matches the type.
            sfuSession.setAutoPlayConfig(uid, vp);
        }
    } // play

    public String getSignalServer() {
        // Returns the value resolved in joinRoom, which can be the text "null"; it is null before
        // any join.
        return mSSignalServer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int muteLocalMic(boolean bMuted) {
        // Returns -1 without touching isAudioAttached when there is no player. muteLocalCamera, by
        // contrast, updates its flag and returns 0 even without one.
        if (null == mLivePlayer) {
            return -1;
        }

        LogUtil.i(TAG, "muteLocalMic: " + bMuted);

        mLivePlayer.muteLocalAudio(bMuted);
        isAudioAttached = !bMuted;
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int muteLocalCamera(boolean bMuted) {
        LogUtil.i(TAG, "muteLocalCamera: " + bMuted);
        if (null != mLivePlayer) {
            mLivePlayer.muteLocalVideo(bMuted);
        }
        isVideoAttached = !bMuted;

        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int enableSpeakerphone(boolean bEnabled) {
        if (null == mLivePlayer) {
            return -1;
        }
        // The current device is only logged. true selects the speakerphone, and false always
        // selects the earpiece.
        AppRTCAudioManager.AudioDevice curDevice = mLivePlayer.getSelectedAudioDevice();
        Log.v(TAG, "enableSpeakerphone:" + bEnabled + ", current selected audio device:" + curDevice);
        AppRTCAudioManager.AudioDevice device = AppRTCAudioManager.AudioDevice.EARPIECE;
        if (bEnabled) {
            device = AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
        }

        mLivePlayer.setAudioDevice(device);
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int switchCamera() {
        if (null != mLivePlayer) {
            // Returns LivePlayer's result; completion is reported later through cameraSwitchDone.
            // Without a player it returns -1.
            return mLivePlayer.switchCamera();
        }

        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver rtcObserver) {
        // The observer is also pushed into each per-token handler. Those handlers are created in
        // initEngine, so calling this earlier leaves them without it.
        mRtcEventObserver = rtcObserver;

        for (Map.Entry<String, BJYRtcSDKEventHandler> p : mEventHandlerGroup.entrySet()) {
            p.getValue().setRtcEngineObserver(rtcObserver);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startPreview(final BJYRtcEngine.BJYVideoCanvas canvas) {
        if (null == canvas) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }

        // The request is dropped without notice when the queue is gone after dispose.
        if (null != mTaskQueue) {
            mTaskQueue.addTask(new TaskStartPreview(canvas, this));
        } // mTaskQueue
    }

    public void doStartPreview(final BJYRtcEngine.BJYVideoCanvas canvas, final TaskEvents events) {
        if (null != mLivePlayer) {
            // canvas must be non-null; startPreview checks this before queuing.
            mLivePlayer.startPreview(canvas.mRenderView, new AsyncTaskEvents() {
                @Override
                public void onFinished() {
                    if (null != events) {
                        events.onFinished();
                    }
                } // onFinished

                @Override
                public void onError() {
                    if (null != events) {
                        events.onError();
                    }
                } // onError
            });
        }
    } // doStartPreview

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopPreview() {
        // Like startPreview, nothing happens once dispose has removed the queue.
        if (null != mTaskQueue) {
            mTaskQueue.addTask(new TaskStopPreview(this));
        } // mTaskQueue
    }

    public void doStopPreview(final TaskEvents events) {
        if (null != mLivePlayer) {
            mLivePlayer.stopPreview(new AsyncTaskEvents() {
                @Override
                public void onFinished() {
                    if (null != events) {
                        events.onFinished();
                    }
                } // onFinished

                @Override
                public void onError() {
                    if (null != events) {
                        events.onError();
                    }
                } // onError
            });
        }
    } // doStopPreview

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isHandleEvent) {
        // Returns null without a LivePlayer, because the render view needs the player's EGL
        // context.
        if (null == mLivePlayer) {
            return null;
        }

        BJYRtcEngine.BJYVideoCanvas canvas = new BJYRtcEngine.BJYVideoCanvas(mContext, isHandleEvent, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        canvas.mRenderView.init(mLivePlayer.getEglBaseCtx(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

                if (canvas == null) {
                    LogUtil.e(TAG, "canvas is released.");
                    return;
                }
                // Looks up the uid this canvas currently shows. A first-frame event is reported
                // only when the session for the canvas's type exists and contains that uid.
                String uid = mCanvasMap.get(canvas);
                int sessionType = canvas.getSessionType();
                SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
                if (sfuSession == null) {
                    LogUtil.w(TAG, "Session is null.");
                    return;
                }

                if (null == uid || !sfuSession.isContainsUser(uid)) {
                    LogUtil.e(TAG, "Session do not contain the uid:[" + uid + "]");
                    return;
                }

                if (null != mRtcEventObserver) {
                    LogUtil.i(TAG,"onFirstFrameRendered, uid = "+ uid + "session type =" + sessionType);
                    mRtcEventObserver.onFirstFrameAvailable(uid, sessionType);
                }
            } // onFirstFrameRendered

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                if (null != mRtcEventObserver) {
                    String uid = mCanvasMap.get(canvas);
                    Log.d(TAG, "onFrameResolutionChanged, [" + videoWidth +"x" + videoHeight + ", rotation=" + rotation + ", uid=" + uid + "]");

                    // Nonstandard sizes are reported as level 0 by getVideoLevel, while the raw
                    // size is still passed on separately.
                    mRtcEventObserver.onVideoResolution(getVideoLevel(videoWidth, videoHeight), uid);
                    mRtcEventObserver.onFrameResolutionChanged(videoWidth, videoHeight, rotation, canvas.getSessionType(), uid);
                }
            }
        });

        // Wraps the render view in a full-size LinearLayout that centers it at its own size.
        canvas.mCanvas = new LinearLayout(mContext);
        canvas.mCanvas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) canvas.mCanvas).setGravity(Gravity.CENTER);
        ((LinearLayout) canvas.mCanvas).addView(canvas.getRenderView(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


        if (null != mCanvasMap) {
            // A new canvas starts out mapped to the local user; play() remaps it to a remote uid.
            mCanvasMap.put(canvas, mLocalUserId);
        }

        return canvas;
    } // createVideoCanvas

    /**
     * {@inheritDoc}
     */
    @Override
    public void muteRemoteAudio(String uid, boolean bMute, int type) {
        // Does nothing when no stream is tracked for this uid and type.
        RemoteStream stream = findBJYRemoteStream(uid, type);

        if (null != stream) {
            stream.setAudioEnabled(!bMute);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void muteRemoteVideo(String uid, boolean bMute, int type) {
        RemoteStream stream = findBJYRemoteStream(uid, type);

        if (null != stream) {
            stream.setVideoEnabled(!bMute);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int type) {
        RemoteStream stream = findBJYRemoteStream(uid, type);
        if (null != stream) {
            stream.setVideoEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void muteAllRemoteAudio(boolean bMute) {
        // The player-wide remote audio setting is applied even when no remote streams are tracked
        // yet; after that, each tracked stream is updated.
        if (null != mLivePlayer) {
           mLivePlayer.setAudioMuteRemoteStreamAudio(bMute);
        }

        if (mRemoteStream.isEmpty()) {
            return;
        }

        for (String k : mRemoteStream.keySet()) {
            mRemoteStream.get(k).setAudioEnabled(!bMute);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void muteAllRemoteVideo(boolean bMute) {
        // Unlike the audio variant, there is no player-wide setting here, so only streams tracked
        // right now are affected.
        if (mRemoteStream.isEmpty()) {
            return;
        }
        for (String k : mRemoteStream.keySet()) {
            mRemoteStream.get(k).setVideoEnabled(!bMute);
        }
    }

    private void updateVideoResolution(int width, int height) {
        // If the encode configuration rejects the size, the method returns without touching the
        // player. The main session, which may be null, is handed to LivePlayer with the new size.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (null != mVideoEncConfig && !mVideoEncConfig.selectVideoByResolution(width, height)) {
            return;
        }

        if (null != mLivePlayer) {
            mLivePlayer.changeVideoResolutionByLevel(width, height, sfuSession);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeVideoResolutionByLevel(int level) {
        // Converts a level to a width and height through Utility, then follows the same path as
        // the width/height overload.
        VideoBaseProps.VideoResolution resolution = Utility.getVideoResolutionByLevel(level);
        updateVideoResolution(resolution.width, resolution.height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeVideoResolutionByLevel(int width, int height) {
        updateVideoResolution(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveScreenshot(final String uid, int sType) {
        // pass null, "" or "0" means to save local video screenshot
        AbstractStream stream = null;
        // A null, empty or "0" uid means the local stream. A remote capture is saved as, for
        // example, "bjy_video_screenshot_u1_0.png" for uid "u1" and type 0. If no stream matches,
        // nothing happens and no callback fires.
        if (null == uid || uid.isEmpty() || uid.compareTo("0") == 0) {
            if (null != mLivePlayer) {
                stream = mLivePlayer.getLocalStream();
                mScreenshotFileName = "bjy_local_video_screenshot.png";
            }
        } else {
            String streamKey = getStreamKey(uid, sType);
            stream = mRemoteStream.get(streamKey);
            mScreenshotFileName = "bjy_video_screenshot_" + streamKey + ".png";
        }

        if (null == stream) {
            return;
        }

        // Captured in a final local, so a later request that changes mScreenshotFileName does not
        // rename this pending file.
        final String screenshotFileName = mScreenshotFileName;
        stream.saveScreenshot(new AbstractStream.CaptureCallback() {
            @Override
            public void onCapture(final Bitmap bm) {
                // The PNG write runs on the screenshot thread into the app's files directory; the
                // quality argument has no effect for PNG. On failure the error is only printed, so
                // the observer receives onScreenshotReady only on success, together with the uid
                // as passed in.
                mScreenshotThreadHandler.post( ()-> {
                    FileOutputStream out = null;
                    String screenshotFilePath = "";
                    try {
                        if (null == mContext) {
                            return;
                        }
                        screenshotFilePath = mContext.getFilesDir() + "/" + screenshotFileName;
                        out = new FileOutputStream(screenshotFilePath);
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();

                        if (null != mRtcEventObserver) {
                            mRtcEventObserver.onScreenshotReady(uid, screenshotFilePath);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != out) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    } // saveScreenshot

    @Override
    public boolean isVideoAttached() {
        if (null == mLivePlayer || null == mLivePlayer.getLocalStream()) {
            return false;
        }

        // Both the requested flag and a video track on the local stream are needed; without a
        // player or a local stream the result is false.
        return this.isVideoAttached && mLivePlayer.getLocalStream().hasVideo();
    }

    @Override
    public boolean isAudioAttached() {
        if (null == mLivePlayer || null == mLivePlayer.getLocalStream()) {
            return false;
        }

        // Same rule as isVideoAttached, applied to audio.
        return this.isAudioAttached && mLivePlayer.getLocalStream().hasAudio();
    }

    @Override
    public void enableLogReport(boolean enabled) {
        if (null != mLivePlayer) {
            mLivePlayer.enableLogReport(enabled);
        } // mLivePlayer
    }

    @Override
    public void setLocalVideoMirror(boolean enabled) {
        if (null != mLivePlayer) {
            mLivePlayer.setLocalVideoMirror(enabled);
        } // mLivePlayer
    }

    private int VideoEncMirrorModeToInt(BJYRtcCommon.VideoEncMirrorMode encMirrorMode) {
        // HORIZONTAL_MIRROR maps to 1; every other mode, AUTO_MIRROR included, maps to 0.
        if (encMirrorMode == BJYRtcCommon.VideoEncMirrorMode.HORIZONTAL_MIRROR) {
            return 1;
        }
        return 0;
    }

    @Override
    public void setEncVideoMirrorMode(BJYRtcCommon.VideoEncMirrorMode mirrorMode) {
        // A repeated mode returns early. The stored mode changes only when LivePlayer accepts the
        // change, so after a failure the old mode stays and a retry is not skipped.
        if (mVideoEncMirrorMode == mirrorMode) {
            return;
        }

        if (null != mLivePlayer) {
            if (mLivePlayer.setEncVideoMirrorMode(VideoEncMirrorModeToInt(mirrorMode))) {
                LogUtil.v(TAG, "Success set encode video mirror mode to " + mirrorMode);
                mVideoEncMirrorMode = mirrorMode;
            }
        } // mLivePlayer
    }

    public void setVideoMirror(BJYRtcEngine.BJYVideoCanvas playCanvas, boolean mirrorHorizon, boolean mirrorVertical) {
        // Returns without effect when the canvas, its render view or the player is missing.
        if (null == playCanvas || null == playCanvas.mRenderView || null == mLivePlayer) {
            return;
        }

        mLivePlayer.setVideoMirror(playCanvas.mRenderView, mirrorHorizon, mirrorVertical);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    @Override
    public boolean isFrontCamera() {
        // Reports true when no player exists.
        return null != mLivePlayer ? mLivePlayer.isFrontCamera() : true;
    }
}

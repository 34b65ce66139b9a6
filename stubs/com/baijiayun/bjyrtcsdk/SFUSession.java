/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): one SFU session of a room, with no network: it keeps
   the published state and the subscribed streams and reports streams to its event handler. */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SFUSession {
    public final String mToken, mLocalUid;
    public final SFUSessionOptions mOptions;
    public final LivePlayer mPlayer;
    public final SessionEventHandler mHandler;
    public volatile boolean mPublished;
    public final Map<String, RemoteStream> mSubscribers = new ConcurrentHashMap<>();
    public final Map<String, VideoPlayer> mAutoPlay = new ConcurrentHashMap<>();

    public SFUSession(String token, String localUid, SFUSessionOptions options, LivePlayer player, SessionEventHandler handler) {
        mToken = token;
        mLocalUid = localUid;
        mOptions = options;
        mPlayer = player;
        mHandler = handler;
    }

    public boolean isPublished() {
        return mPublished;
    }

    public void unpublish(AsyncTaskEvents events) {
        mPublished = false;
        events.onFinished();
    }

    /** The remote user's stream arrives at once; it plays on the view set by setAutoPlayConfig, if any. */
    public void subscribe(String uid, boolean audio, boolean video) {
        RemoteStream stream = new RemoteStream(uid, audio, video);
        stream.setAudioEnabled(!mPlayer.mRemoteAudioMuted);
        mSubscribers.put(uid, stream);
        if (null != mHandler) {
            mHandler.onStreamAdded(uid, stream);
        }
        VideoPlayer view = mAutoPlay.get(uid);
        if (null != view) {
            stream.updateVideoRenderer(view, false);
        }
    }

    public void unsubscribe(String uid) {
        RemoteStream stream = mSubscribers.remove(uid);
        mAutoPlay.remove(uid);
        if (null == stream) {
            return;
        }
        stream.updateVideoRenderer(null, false);
        if (null != mHandler) {
            mHandler.onStreamRemoved(uid);
        }
    }

    public int getSubscribersSize() {
        return mSubscribers.size();
    }

    public boolean isContainsUser(String uid) {
        return uid.equals(mLocalUid) || mSubscribers.containsKey(uid);
    }

    public void setAutoPlayConfig(String uid, VideoPlayer view) {
        mAutoPlay.put(uid, view);
    }

    /** JSON object: area name to the array of media servers; this session knows only the one it was given. */
    public String getmMediaServersAddress() {
        try {
            String server = null != mOptions.mediaServer ? mOptions.mediaServer : mOptions.signalServerUrl;
            return new JSONObject().put(null != mOptions.area ? mOptions.area : "default", new JSONArray().put(server)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** Leaves the room: stops publishing and drops every subscribed stream. */
    public void sendQuitMessage() {
        mPublished = false;
        for (String uid : mSubscribers.keySet()) {
            unsubscribe(uid);
        }
    }
}

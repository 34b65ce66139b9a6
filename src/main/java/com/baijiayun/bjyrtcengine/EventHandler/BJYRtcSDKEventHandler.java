package com.baijiayun.bjyrtcengine.EventHandler;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.SessionEventHandler;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

/**
 * Receives one session's events: remote streams go into the adapter's stream map (keyed by uid
 * and this handler's session type), errors go to the observer.
 */
public class BJYRtcSDKEventHandler implements SessionEventHandler {
    private final BJYRtcAdapter mAdapter;
    private final Enums.BJYSessionType mSessionType;
    private BJYRtcEventObserver mObserver;
    private String mLocalUserId;

    public BJYRtcSDKEventHandler(BJYRtcAdapter adapter, Enums.BJYSessionType sessionType) {
        mAdapter = adapter;
        mSessionType = sessionType;
    }

    public void setLocalUserId(String uid) {
        mLocalUserId = uid;
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onStreamAdded(String uid, RemoteStream stream) {
        if (!mAdapter.isDisposing() && !uid.equals(mLocalUserId)) {
            mAdapter.updateBJYRemoteStream(uid, stream, mSessionType);
        }
    }

    @Override
    public void onStreamRemoved(String uid) {
        mAdapter.updateBJYRemoteStream(uid, null, mSessionType);
    }

    /** Copies the SDK error into the shared DYNAMIC_ERROR and sends it to the observer. */
    public void error(Errors error) {
        if (null == mObserver || mAdapter.isDisposing()) {
            return;
        }
        BJYRtcErrors errs = BJYRtcErrors.DYNAMIC_ERROR;
        errs.setErrCode(error.num);
        errs.setErrDescription(error.message);
        errs.setServerErrCode(error.remoteNum);
        mObserver.onOccurError(errs);
    }
}

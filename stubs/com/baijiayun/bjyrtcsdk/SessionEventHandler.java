/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): what an SFU session reports about remote streams. */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;

public interface SessionEventHandler {
    void onStreamAdded(String uid, RemoteStream stream);

    void onStreamRemoved(String uid);
}

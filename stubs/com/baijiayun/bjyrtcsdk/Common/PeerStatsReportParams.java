/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): where and as whom peer stats are reported. */
package com.baijiayun.bjyrtcsdk.Common;

import java.util.List;

public class PeerStatsReportParams {
    public List<String> servers;
    public String roomId, uid, token, username, sdkVersion;

    public PeerStatsReportParams(List<String> servers, String roomId, String uid, String token, String username, String sdkVersion) {
        this.servers = servers;
        this.roomId = roomId;
        this.uid = uid;
        this.token = token;
        this.username = username;
        this.sdkVersion = sdkVersion;
    }
}

/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): how an SFU session connects and encodes. */
package com.baijiayun.bjyrtcsdk;

public class SFUSessionOptions {
    public int keyframeInterval, autoSwitchThreshold, reportPeriod;
    public boolean autoSwitchEnabled;
    public String userNumber, signalServerUrl, area, mediaServer;

    public void setKeyframeInterval(int v) { keyframeInterval = v; }

    public void setAutoSwitchEnabled(boolean v) { autoSwitchEnabled = v; }

    public void setAutoSwitchThresholds(int v) { autoSwitchThreshold = v; }

    public void setReportPeriod(int v) { reportPeriod = v; }

    public void setUserNumber(String v) { userNumber = v; }

    public void setSignalServerUrl(String v) { signalServerUrl = v; }

    public void setArea(String v) { area = v; }

    public void setMediaServer(String v) { mediaServer = v; }
}

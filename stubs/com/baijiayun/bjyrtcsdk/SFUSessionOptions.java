/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): how an SFU session connects. */
package com.baijiayun.bjyrtcsdk;

public class SFUSessionOptions {
    public String signalServerUrl, area, mediaServer;

    // Encoding and reporting options: no encoder or reporter here to use them.
    public void setKeyframeInterval(int v) { }

    public void setAutoSwitchEnabled(boolean v) { }

    public void setAutoSwitchThresholds(int v) { }

    public void setReportPeriod(int v) { }

    public void setUserNumber(String v) { }

    public void setSignalServerUrl(String v) { signalServerUrl = v; }

    public void setArea(String v) { area = v; }

    public void setMediaServer(String v) { mediaServer = v; }
}

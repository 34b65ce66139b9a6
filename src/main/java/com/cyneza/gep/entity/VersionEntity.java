package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 版本信息 (ucms/app/version/detail).
 */
public class VersionEntity implements Serializable {

    /**
     * "1" forces the update.
     */
    public String forceUpdate;
    /**
     * APK download URL.
     */
    public String appDownload;
    /**
     * Compared with the installed versionName.
     */
    public String appVersion;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppVersion() {
        return appVersion;
    }
}

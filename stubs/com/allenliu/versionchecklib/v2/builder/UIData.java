/* Stand-in for the unserved CheckVersionLib library (com.allenliu.versionchecklib.v2): what the update prompt is about. */
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}

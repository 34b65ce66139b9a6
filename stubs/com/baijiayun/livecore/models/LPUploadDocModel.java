/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): an uploaded file. */
package com.baijiayun.livecore.models;

public class LPUploadDocModel {

    public long fileId;
    public String name;
    public String fext;
    public String url;
    public int width;
    public int height;
}

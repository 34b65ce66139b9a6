/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the envelope of an upload response. */
package com.baijiayun.livecore.models;

public class LPShortResult {

    public int code;
    public String msg;
    public com.google.gson.JsonObject data;
}

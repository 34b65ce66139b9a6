/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a page change of a document. */
package com.baijiayun.livecore.models;

public class LPResRoomPageChangeModel {

    public String docId;
    public int page;
}

/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a document view placed on the whiteboard. */
package com.baijiayun.livecore.models;

public class LPDocViewElementModel {

    public String docId;
    public int max;
    public int full;
    public String width;
    public String height;
    public String x;
    public String y;
}

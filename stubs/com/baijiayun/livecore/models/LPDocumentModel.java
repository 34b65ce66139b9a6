/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a document (courseware) of a room. */
package com.baijiayun.livecore.models;

public class LPDocumentModel {

    public String id;
    public String name;
    public String url;
}

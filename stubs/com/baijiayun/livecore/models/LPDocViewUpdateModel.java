/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a change ("add", ...) of the document views. */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPDocViewUpdateModel {

    public String docId;
    public String action;
    public List<LPDocViewElementModel> all;
}

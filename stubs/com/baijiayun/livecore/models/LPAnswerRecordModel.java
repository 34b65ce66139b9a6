/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the answers given to one answer sheet. */
package com.baijiayun.livecore.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class LPAnswerRecordModel {

    /** Answer details keyed by user id. */
    public Map<Object, LPUserAnswerDetail> userDetails = new LinkedHashMap<>();
}

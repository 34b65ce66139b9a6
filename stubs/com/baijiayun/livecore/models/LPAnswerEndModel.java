/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the end (or revoke) of an answer sheet. */
package com.baijiayun.livecore.models;

public class LPAnswerEndModel {

    public boolean isRevoke;
    public long timeEnd;
}

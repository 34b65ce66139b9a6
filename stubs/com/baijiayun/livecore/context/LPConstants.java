/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): its constants. */
package com.baijiayun.livecore.context;

public class LPConstants {

    /** The role of a user in a room. */
    public enum LPUserType { Student, Teacher, Assistant }

    /** The classroom tools a teacher can open and close. */
    public enum ComponentType { Answerer }
}

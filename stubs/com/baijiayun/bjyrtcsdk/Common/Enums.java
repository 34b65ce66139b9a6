/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): session types, their token names and numbers. */
package com.baijiayun.bjyrtcsdk.Common;

public class Enums {
    /** Session types; each one joins with its own token, named in BJYTokenNameGroup in the same order. */
    public enum BJYSessionType { MAIN, SCREEN }

    public static final String[] BJYTokenNameGroup = {"token", "screen_token"};

    public enum CameraFacing { FRONT, BACK }

    public static BJYSessionType StringToSessionType(String tokenName) {
        for (int i = 0; i < BJYTokenNameGroup.length; i++) {
            if (BJYTokenNameGroup[i].equals(tokenName)) {
                return BJYSessionType.values()[i];
            }
        }
        return null;
    }

    public static int SessionTypeToInteger(BJYSessionType type) {
        return type.ordinal();
    }

    /** Returns the token name for a session number, or null for an unknown number. */
    public static String SessionIntegerTypeToString(int type) {
        return type >= 0 && type < BJYTokenNameGroup.length ? BJYTokenNameGroup[type] : null;
    }
}

/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): small common helpers. */
package com.baijiayun.livecore.utils;

import java.util.List;

public class CommonUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** A name that is an 11-digit phone number shows with its middle four digits masked. */
    public static String getEncodePhoneNumber(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}

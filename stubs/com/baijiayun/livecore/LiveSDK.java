/* Stand-in for the unserved BJY live-class SDK (com.baijiayun.livecore): the SDK's global settings. */
package com.baijiayun.livecore;

public class LiveSDK {

    /** Prefix of the customer's own live environment, set before a room is entered. */
    public static String customEnvironmentPrefix;
}

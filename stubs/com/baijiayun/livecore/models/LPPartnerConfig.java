/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the partner's branding of a room. */
package com.baijiayun.livecore.models;

public class LPPartnerConfig {

    public SmallCourseLogo smallCourseLogo = new SmallCourseLogo();
    public String progressTextColor;
    public String progressBarColor;

    public static class SmallCourseLogo {
        public String loadingCustomIconUrl;
        public String loadingBgUrl;
    }
}

/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): what LivePlayer reports to its owner. */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.Errors;

public interface LivePlayerObserver {
    void ready();

    void dispose();

    void error(Errors error);

    void cameraSwitchDone(boolean isFront);

    void played();

    void republish(boolean pubAudio, boolean pubVideo, String republishOpt);
}

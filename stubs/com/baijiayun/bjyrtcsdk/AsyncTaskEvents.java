/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the end of an asynchronous call. */
package com.baijiayun.bjyrtcsdk;

public interface AsyncTaskEvents {
    void onFinished();

    void onError();
}

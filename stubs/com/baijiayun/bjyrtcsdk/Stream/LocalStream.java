/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the local camera and microphone stream. */
package com.baijiayun.bjyrtcsdk.Stream;

public class LocalStream extends AbstractStream {
}

/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the audio output devices. */
package com.baijiayun.bjyrtcsdk.AppRTCAudio;

public class AppRTCAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, EARPIECE }
}

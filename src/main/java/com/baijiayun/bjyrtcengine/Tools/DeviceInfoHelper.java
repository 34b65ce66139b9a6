package com.baijiayun.bjyrtcengine.Tools;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public class DeviceInfoHelper {
    /**
     * Whether one more stream of the codec ("VP8", "VP9" or "H264") can be decoded while
     * subscriberCount are: the device's decoders for it together run at most their
     * getMaxSupportedInstances(). A device without a platform decoder for the codec decodes in
     * software and sets no limit.
     */
    public static boolean checkDecoderMaxInstances(int subscriberCount, String codecName) {
        String mime = "H264".equalsIgnoreCase(codecName) ? MediaFormat.MIMETYPE_VIDEO_AVC
                : "VP9".equalsIgnoreCase(codecName) ? MediaFormat.MIMETYPE_VIDEO_VP9 : MediaFormat.MIMETYPE_VIDEO_VP8;
        int maxInstances = 0;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    maxInstances += info.getCapabilitiesForType(type).getMaxSupportedInstances();
                }
            }
        }
        return maxInstances == 0 || subscriberCount < maxInstances;
    }
}

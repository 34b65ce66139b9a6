/*
 * Enums for the preview states reported to the observer, encoder mirroring and engine type.
 */
package com.baijiayun.bjyrtcengine.Defines;

/** Engine constants. */
public class BJYRtcCommon {
    public enum BJYStateCode { BJY_PREVIEW_AFTER_SWITCH, BJY_PREVIEW_ACCEPTED }

    public enum VideoEncMirrorMode { AUTO_MIRROR, HORIZONTAL_MIRROR, NO_MIRROR }

    public enum BJYEngineType { BJY_ENGINE_TYPE_BJY }
}

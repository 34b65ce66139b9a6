/* Stand-in for the unserved WebRTC renderer helpers (com.baijiayun.RendererCommon): the callbacks a video view sends. */
package com.baijiayun;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}

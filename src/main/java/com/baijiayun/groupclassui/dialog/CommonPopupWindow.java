/*
 * Popup window that places itself next to an anchor view; the boolean show picks both the
 * direction mode and the corner before showing.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.view.View;

public class CommonPopupWindow extends BaseAutoArrangePopupWindow {
    @Override
    public void initViewDataHashMap() {

    }

    @Override
    public void show(View anchor) {

    }

    public void show(View anchor, boolean showOnBottom) {
        // true gives HORIZONTAL mode with LEFT_TOP, false gives VERTICAL mode with RIGHT_BOTTOM.
        if (showOnBottom) {
            setDirectionMode(HORIZONTAL);
            showWithViewOfDirection(anchor, LEFT_TOP);
        } else {
            setDirectionMode(VERTICAL);
            showWithViewOfDirection(anchor, RIGHT_BOTTOM);
        }
    }

    public CommonPopupWindow(Context context) {
        super(context);
    }

    /**
     * Starts in direction mode HORIZONTAL, the same mode that show(anchor, true) sets.
     */
    public CommonPopupWindow(Context context, View view) {
        this(context);
        // Runs after the single-argument constructor, so the base popup is set up before the given
        // view is attached.
        createView(view, false);
        setDirectionMode(HORIZONTAL);
    }
}

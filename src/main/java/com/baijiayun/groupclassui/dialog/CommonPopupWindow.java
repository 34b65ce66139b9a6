package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.view.View;

public class CommonPopupWindow extends BaseAutoArrangePopupWindow {
    @Override
    public void initViewDataHashMap() {

    }

    /**
     * Does nothing. Only show(View, boolean) displays this window.
     */
    @Override
    public void show(View anchor) {

    }

    public void show(View anchor, boolean showOnBottom) {
        if (showOnBottom) {
            setDirectionMode(1);
            showWithViewOfDirection(anchor,1);
        } else {
            setDirectionMode(2);
            showWithViewOfDirection(anchor,-2);
        }
    }

    public CommonPopupWindow(Context context) {
        super(context);
    }

    /**
     * Starts in direction mode 1, the same mode that show(anchor, true) sets.
     */
    public CommonPopupWindow(Context context, View view) {
        this(context);
        createView(view, false);
        setDirectionMode(1);
    }
}

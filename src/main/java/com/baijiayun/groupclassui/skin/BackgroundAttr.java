/*
 * Sets a view's background from the theme map. The map is keyed by the attribute's resource
 * reference id, and the call does nothing when that id has no entry.
 */
package com.baijiayun.groupclassui.skin;

import android.graphics.Color;
import android.view.View;

import java.util.HashMap;

// 更换背景的属性
public class BackgroundAttr extends SkinAttr {
    private static final String RES_TYPE_NAME_COLOR = "color";
    private static final String RES_TYPE_NAME_DRAWABLE = "drawable";

    @Override
    public void apply(View view, HashMap<Integer, Integer> themeConfig) {
        Object attrValue = themeConfig.get(this.attrValueRefId);
        if (attrValue == null) {
            return;
        }

        // Only the name "background" uses the theme value, cast to an Integer color. "color",
        // "drawable" and every other name set fixed colors.
        if (RES_TYPE_NAME_COLOR.equals(this.attrName)) {
            view.setBackgroundColor(Color.GREEN);
        } else if (RES_TYPE_NAME_DRAWABLE.equals(this.attrName)) {
            view.setBackgroundColor(Color.BLACK);
        } else if ("background".equals(attrName)) {
            view.setBackgroundColor((Integer) attrValue);
        } else {
            view.setBackgroundColor(Color.BLUE);
        }
    }
}

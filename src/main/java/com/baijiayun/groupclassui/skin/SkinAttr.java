package com.baijiayun.groupclassui.skin;

import android.view.View;

import java.util.HashMap;

/**
 * One skinnable attribute of a view (background, textColor, ...) and the resource it refers to.
 */
public abstract class SkinAttr {

    public String attrName;
    public int attrValueRefId;
    public String attrValueRefName;
    public String attrValueTypeName;

    /** Applies the colour the theme config (resource id to colour) gives for attrValueRefId. */
    public abstract void apply(View view, HashMap<Integer, Integer> themeConfig);

    @Override
    public String toString() {
        return attrName + "=" + attrValueTypeName + "/" + attrValueRefName;
    }
}

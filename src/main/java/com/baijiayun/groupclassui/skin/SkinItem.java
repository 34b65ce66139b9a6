/*
 * Pairs one view with its skin attributes. apply hands that view and the theme map to each
 * attribute in list order.
 */
package com.baijiayun.groupclassui.skin;

import android.view.View;

import com.baijiayun.livecore.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 需要换肤的项
 */
public class SkinItem {
    public View view = null;
    public List<SkinAttr> attrs = new ArrayList<>();

    public void apply(HashMap<Integer, Integer> themeConfig) {
        // Returns early on an empty list or a null map, so the attributes never see a null map.
        if (CommonUtils.isEmptyList(attrs) || themeConfig == null) {
            return;
        }
        for (SkinAttr at : attrs) {
            at.apply(view, themeConfig);
        }
    }

    public void clean() {
        if (CommonUtils.isEmptyList(attrs)) {
            return;
        }
        for (SkinAttr at : attrs) {
        }
    }

    @Override
    public String toString() {
        // Reads the view's class, so the view must have been set before this is called.
        return "SkinItem [view=" + view.getClass().getSimpleName() + ", attrs=" + attrs + "]";
    }
}

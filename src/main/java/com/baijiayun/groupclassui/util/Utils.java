package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Colours of the class's theme.
 */
public class Utils {

    /** The state a two-colour list follows. */
    public enum ResStateType { enable, selected }

    /**
     * The colour a theme attribute (bjysc_*) gives in the context's theme: a colour value or a colour resource.
     */
    @ColorInt
    public static int getColorFromThemeConfigByAttrId(Context context, @AttrRes int attrId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            throw new IllegalArgumentException("theme has no " + context.getResources().getResourceEntryName(attrId));
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    @ColorInt
    public static int getColorFromThemConfigByColorId(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * stateColor while the view is enabled (or selected), unStateColor otherwise.
     */
    public static ColorStateList getColorStateList(int stateColor, int unStateColor, ResStateType type) {
        int state = type == ResStateType.enable ? android.R.attr.state_enabled : android.R.attr.state_selected;
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{stateColor, unStateColor});
    }
}

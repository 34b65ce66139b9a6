/*
 * Converts between dp, sp and pixels with the context's display metrics, and reads the screen's
 * size and the system bars' heights, the latter from the platform's own dimen resources.
 */
package com.baijiayun.groupclassui.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen measures.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, the system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getDimen(activity, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        // The id is 0 when the platform has no such dimen, and the height is then 0 instead of a
        // lookup that fails.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}

/*
 * Fields start at zero or false: an unset color is 0, which is fully transparent, and an unset
 * radius gives square corners. build creates a new GradientDrawable on each call, so one builder
 * can make several drawables.
 */
package com.baijiayun.groupclassui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a shape drawable: a filled (optionally stroked) rectangle with rounded corners, or an oval.
 */
public class DrawableBuilder {

    public int solidColor;
    public int cornerRadius;
    public boolean oval;
    public int strokeColor;
    public int strokeWidth;

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DrawableBuilder oval() {
        oval = true;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        // A GradientDrawable uses the corner radius only for rectangles, so an oval ignores it.
        drawable.setCornerRadius(cornerRadius);
        // The stroke is drawn only when the width is positive; setting strokeColor alone has no
        // effect.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}

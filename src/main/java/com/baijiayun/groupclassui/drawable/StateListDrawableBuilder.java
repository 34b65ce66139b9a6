/*
 * A StateListDrawable draws the first added state set that the view's state matches, so the order
 * of the addState calls sets priority. For example, a selected view that is disabled shows the
 * disabled drawable.
 */
package com.baijiayun.groupclassui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a drawable that follows the view's state: disabled first, then selected, else normal.
 */
public class StateListDrawableBuilder {

    public Drawable normal;
    public Drawable selected;
    public Drawable disabled;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    public StateListDrawableBuilder disabled(Drawable drawable) {
        disabled = drawable;
        return this;
    }

    public Drawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            // The negated attribute matches any view that is not enabled.
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // The empty state set matches every state, so it must be added last; with normal null,
            // a view matching no state shows nothing.
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}

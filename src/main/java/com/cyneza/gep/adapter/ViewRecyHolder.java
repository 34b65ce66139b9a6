/*
 * Caches a row's child views by id so each findViewById runs once per holder, and offers chained
 * setters that cast the cached view and return the holder, e.g. holder.setText(a, x).setVisible(b,
 * false).
 */
package com.cyneza.gep.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder for CommonRecyAdapter. Looks views up by id once and keeps them.
 */
public class ViewRecyHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id absent from the row stores null, and getView reads null as "not
     * cached", so that id is looked up again on every call.
     */
    public SparseArray<View> views = new SparseArray<>();

    public ViewRecyHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewRecyHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public ViewRecyHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewRecyHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewRecyHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            ((TextView) getView(viewId)).setTypeface(typeface);
        }
        return this;
    }
}

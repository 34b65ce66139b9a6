/*
 * Every call acts on the view found by the last id(), and each id() searches from the root, not
 * from the current view. An id that isn't found leaves view null, and the next call throws. text()
 * also requires the current view to be a TextView.
 */
package com.baijiayun.groupclassui.base;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

/**
 * Chained access to the views under a root: id() picks a view, the other calls act on it.
 */
public class QueryPlus {

    public View root;
    public View view;

    public QueryPlus(View root) {
        this.root = root;
        // view starts as the root, so calls made before any id() act on the root.
        this.view = root;
    }

    public static QueryPlus with(View root) {
        return new QueryPlus(root);
    }

    public QueryPlus id(@IdRes int id) {
        view = root.findViewById(id);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) view;
    }

    public QueryPlus text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public QueryPlus visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public QueryPlus visible() {
        return visibility(View.VISIBLE);
    }

    public QueryPlus invisible() {
        return visibility(View.INVISIBLE);
    }

    public QueryPlus gone() {
        return visibility(View.GONE);
    }

    public QueryPlus enable(boolean enable) {
        view.setEnabled(enable);
        return this;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * The clicks on the current view, while subscribed (this replaces its click listener).
     */
    public Observable<View> clicks() {
        // The view is captured now, so a later id() on this QueryPlus does not change which view
        // emits clicks.
        final View target = view;
        return Observable.create(emitter -> {
            target.setOnClickListener(emitter::onNext);
            // clicks and clicked share the view's single click listener, so each replaces the
            // other; disposing clears the listener.
            emitter.setCancellable(() -> target.setOnClickListener(null));
        });
    }
}

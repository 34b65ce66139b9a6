/*
 * Fills the fragment's recycler view field from the view with id mRecyclerView_book. A layout
 * lacking that id fails here instead of leaving the field null.
 */
package com.cyneza.gep.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

public class FiveToSixFragment_ViewBinding implements Unbinder {
  public FiveToSixFragment target;

  @UiThread
  public FiveToSixFragment_ViewBinding(FiveToSixFragment target, View source) {
    this.target = target;

    target.mRecyclerView_book = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_book, "field 'mRecyclerView_book'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiveToSixFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView_book = null;
  }
}

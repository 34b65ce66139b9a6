/*
 * Finds CourseDetailActivity's views by id, stores them in the activity's fields and sends taps on
 * the back row to the activity's back method. unbind undoes this: it nulls those fields and
 * removes the listener, so the views no longer point back at the activity. The binding can be
 * unbound once; a second unbind throws.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;
import com.cyneza.gep.view.GepVideo;

/**
 * Binds CourseDetailActivity's title bar, video view and period list; lin_back calls back.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  public CourseDetailActivity target;

  /**
   * Held only so unbind can take the listener off the same view it was set on.
   */
  public View linBackView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched in the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type, so the layout
    // must keep every id used here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", GepVideo.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    linBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.mStatusBar = null;
    target.videoPlayer = null;
    target.mRecyclerView = null;

    linBackView.setOnClickListener(null);
    linBackView = null;
  }
}

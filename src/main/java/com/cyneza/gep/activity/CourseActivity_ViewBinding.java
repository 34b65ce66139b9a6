/*
 * Binds CourseActivity's views in ButterKnife's way. The constructor finds each required view
 * under source, failing if one is missing, and stores it in the activity's fields. It then
 * attaches debouncing listeners that call exchange for the right title text and back for the back
 * area. unbind clears the fields and detaches both listeners, and a second unbind throws because
 * target is already null.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds CourseActivity's title bar, course list and empty notice, and its back and exchange
 * clicks.
 */
public class CourseActivity_ViewBinding implements Unbinder {
  public CourseActivity target;

  /**
   * The two clicked views are kept so unbind can detach their listeners.
   */
  public View view2131296787;

  public View view2131296865;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // Without a given root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The right title text is both a field and the exchange button.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'exchange'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange();
      }
    });
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.lin_empty_course = Utils.findRequiredViewAsType(source, R.id.lin_empty_course, "field 'lin_empty_course'", LinearLayout.class);
    // lin_back gets only a click, and no field of the activity holds it. iv_back is a separate
    // field with no click.
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    view2131296787 = view;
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
    CourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_title_right = null;
    target.mStatusBar = null;
    target.mRecyclerView = null;
    target.lin_empty_course = null;

    // Listeners come off before the view references are dropped.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
  }
}

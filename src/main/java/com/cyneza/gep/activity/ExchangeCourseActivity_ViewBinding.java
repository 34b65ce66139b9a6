/*
 * Finds ExchangeCourseActivity's title-bar views and code input by id, stores them in the
 * activity, and sends taps on the back row and the exchange button to back and exchange. Each
 * tapped view gets its own field, so unbind can remove exactly those two listeners after nulling
 * the activity's fields. unbind can run only once.
 */
package com.cyneza.gep.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneza.gep.R;

/**
 * Binds ExchangeCourseActivity's title bar and code field, and its back and exchange clicks.
 */
public class ExchangeCourseActivity_ViewBinding implements Unbinder {
  public ExchangeCourseActivity target;

  public View view2131296787;

  public View view2131296870;

  @UiThread
  public ExchangeCourseActivity_ViewBinding(ExchangeCourseActivity target) {
    // Uses the window's decor view as the root, so all ids are looked up across the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeCourseActivity_ViewBinding(final ExchangeCourseActivity target, View source) {
    this.target = target;

    View view;
    // Any id that is missing, or whose view has another type, makes the constructor throw.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.fillStatusBarView, "field 'mStatusBar'");
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'exchange'");
    view2131296870 = view;
    // The debouncing listener drops a second tap that arrives before the main thread's next loop,
    // so a fast double tap calls exchange only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeCourseActivity target = this.target;
    // Guards against a second unbind, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.mStatusBar = null;
    target.et_code = null;

    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
  }
}
